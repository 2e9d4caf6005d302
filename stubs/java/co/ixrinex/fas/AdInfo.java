/*
 * Stand-in for the fas ad SDK's AdInfo (ad service, not served here): an ad request's address.
 */
package co.ixrinex.fas;

public class AdInfo {

    public String url;
}
