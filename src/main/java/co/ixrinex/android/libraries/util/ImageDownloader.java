package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.net.Uri;

import co.ixrinex.fas.AdBroadcaster;
import co.ixrinex.fas.FasLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Image downloader that follows the redirects of ad image URIs and reports their click URLs.
 */
public class ImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

    public ImageDownloader(Context context) {
        super(context);
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in the network).
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object passed along to the connection; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some error occurs during network request or if no InputStream could be created for
     *                     URI.
     */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        InputStream finalInputStream;
        Uri location = Uri.parse(imageUri);
        // Only URIs carrying fas_lo_id take the redirect-following path; every other URI goes to
        // the superclass unchanged.
        if (location.getQueryParameterNames().contains("fas_lo_id")) {
            // handle redirects and get location_option_ID
            String loIdString = location.getQueryParameter("fas_lo_id");
            Long locationOptionId = null;
            // A missing or non-numeric fas_lo_id leaves the id null, so redirects are still
            // followed but no click URL is sent.
            try {
                locationOptionId = Long.parseLong(loIdString);
            } catch (Exception ignore) {
            }

            HttpURLConnection conn = createConnection(imageUri, extra);

            /* Follow at most 5 redirects. */
            int redirectCount = 0;
            // Any 3xx code counts as a redirect. After five hops the last response is used as it
            // stands.
            while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
                String newUrl = conn.getHeaderField("Location");
                FasLog.logInfo("Redirect : " + newUrl);
                if (locationOptionId != null) {
                    Uri parsedNewUrl = Uri.parse(newUrl);
                    final String click_url = parsedNewUrl.getQueryParameter("click_url");
                    final String key = parsedNewUrl.getQueryParameter("key");
                    // Both values are joined without encoding, and an absent parameter appears as
                    // the text "null".
                    final String sendingUrl = click_url + "&" + "key=" + key;
                    // One click URL is sent per hop, so a chain of three redirects sends three.
                    AdBroadcaster.createAppIntent().sendClickUrl(context, locationOptionId.longValue(), sendingUrl);
                }
                conn.disconnect();
                conn = createConnection(newUrl, extra);
                redirectCount++;
            }

            InputStream imageStream;
            try {
                imageStream = conn.getInputStream();
            } catch (IOException e) {
                // The error stream is handed over before the original exception is rethrown to the
                // caller.
                com.nostra13.universalimageloader.utils.IoUtils.readAndCloseStream(conn.getErrorStream());
                throw e;
            }

            if (!shouldBeProcessed(conn)) {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(imageStream);
                throw new IOException("Image request failed with response code " + conn.getResponseCode());
            }

            // The stream is buffered with 32768 bytes, and the content length is -1 when the
            // server sends none.
            finalInputStream = new com.nostra13.universalimageloader.core.assist.ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), conn.getContentLength());
        } else {
            finalInputStream = super.getStreamFromNetwork(imageUri, extra);
        }
        return finalInputStream;
    }
}
