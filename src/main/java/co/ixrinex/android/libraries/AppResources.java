/*
 * Gives library code fixed names for its resource ids, grouped by resource type in nested classes
 * the way R is. Each constant takes the value of the same-named R field, so renaming or removing a
 * resource breaks the build here rather than at a call site. AppConfig.getAuthToken and
 * TextViewFontApplier read these constants instead of reading R themselves.
 */
package co.ixrinex.android.libraries;

/**
 * Names the library's resources. R is generated for this package from the app's single resource
 * tree, so every id here equals the app's id of the same name.
 */
public class AppResources {

    /**
     * View ids, one per android:id of the same name in the resource tree.
     */
    public static final class IdRes {
        public static final int button_status = R.id.button_status;
        public static final int empty_view = R.id.empty_view;
        public static final int empty_view_image = R.id.empty_view_image;
        public static final int empty_view_message = R.id.empty_view_message;
        public static final int empty_view_try_again = R.id.empty_view_try_again;
        public static final int icon = R.id.icon;
        public static final int loading_indicator = R.id.loading_indicator;
        public static final int name = R.id.name;
        public static final int normal_list = R.id.normal_list;
        public static final int notif_news = R.id.notif_news;
        public static final int notif_update_app = R.id.notif_update_app;
        public static final int posting_message = R.id.posting_message;
        public static final int recycler_list = R.id.recycler_list;
        public static final int sticky_header_list = R.id.sticky_header_list;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * Layout ids, each naming the layout file of the same name.
     */
    public static final class LayoutRes {
        public static final int actionbar = R.layout.actionbar;
        public static final int activity_apps_list = R.layout.activity_apps_list;
        public static final int activity_ixrinex_apps_notification_settings = R.layout.activity_ixrinex_apps_notification_settings;
        public static final int adad_banner = R.layout.adad_banner;
        public static final int click_yab_banner = R.layout.click_yab_banner;
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int empty_view = R.layout.empty_view;
        public static final int fas_banner = R.layout.fas_banner;
        public static final int list = R.layout.list;
        public static final int list_row_apps = R.layout.list_row_apps;
        public static final int load_more_view = R.layout.load_more_view;
        public static final int loading_more = R.layout.loading_more;
        public static final int recycler_list = R.layout.recycler_list;
        public static final int sticky_list = R.layout.sticky_list;
    }

    /**
     * String ids; auth_token is the one AppConfig.getAuthToken resolves through getString.
     */
    public static final class StringRes {
        /** The app's token for the Authorization header; its value lives in res/values/api.xml. */
        public static final int auth_token = R.string.auth_token;
        public static final int button_install = R.string.button_install;
        public static final int button_launch = R.string.button_launch;
        public static final int button_never = R.string.button_never;
        public static final int button_not_now = R.string.button_not_now;
        public static final int button_update = R.string.button_update;
        public static final int message_empty = R.string.message_empty;
        public static final int message_error_no_internet_error = R.string.message_error_no_internet_error;
        public static final int message_error_server_timeout_error = R.string.message_error_server_timeout_error;
        public static final int message_error_something_went_wrong = R.string.message_error_something_went_wrong;
        public static final int message_failed = R.string.message_failed;
        public static final int message_loading = R.string.message_loading;
    }

    /**
     * Drawable ids, each naming the drawable resource of the same name.
     */
    public static final class DrawableRes {
        public static final int button_install_bg = R.drawable.button_install_bg;
        public static final int button_run_bg = R.drawable.button_run_bg;
        public static final int button_update_bg = R.drawable.button_update_bg;
        public static final int ic_app_update = R.drawable.ic_app_update;
        public static final int ic_custom_back = R.drawable.ic_custom_back;
        public static final int status_button_normal_bg = R.drawable.status_button_normal_bg;
        public static final int status_button_pressed_bg = R.drawable.status_button_pressed_bg;
    }

    /**
     * Five colour ids kept under numbered names, so callers can pass them in a fixed order.
     */
    public static final class ColorRes {
        public static final int refresh_progress_1 = R.color.refresh_progress_1;
        public static final int refresh_progress_2 = R.color.refresh_progress_2;
        public static final int refresh_progress_3 = R.color.refresh_progress_3;
        public static final int refresh_progress_4 = R.color.refresh_progress_4;
        public static final int refresh_progress_5 = R.color.refresh_progress_5;
    }

    /**
     * Dimension ids; a caller turns them into pixels through the resources, for example with
     * getDimensionPixelSize.
     */
    public static final class DimenRes {
        public static final int banner_height = R.dimen.banner_height;
        public static final int banner_margin = R.dimen.banner_margin;
    }

    /**
     * Animation resource id, loaded by whatever view plays it.
     */
    public static final class AnimRes {
        public static final int text_color_animation = R.anim.text_color_animation;
    }

    /**
     * Styleable entries come in two kinds. The int[] is the attribute set passed to
     * obtainStyledAttributes, and each int is an index into the TypedArray that call returns.
     * TextViewFontApplier uses CustomFontView with CustomFontView_customFont this way.
     */
    public static final class StyleableRes {
        public static final int[] CustomFontView = R.styleable.CustomFontView;
        public static final int CustomFontView_customFont = R.styleable.CustomFontView_customFont;

        public static final int[] EmptyView = R.styleable.EmptyView;
        /**
         * These indexes are valid only in a TypedArray obtained with the EmptyView set; used with
         * another styleable's array they point at unrelated attributes.
         */
        public static final int EmptyView_ev_empty_image = R.styleable.EmptyView_ev_empty_image;
        public static final int EmptyView_ev_empty_message = R.styleable.EmptyView_ev_empty_message;
        public static final int EmptyView_ev_empty_message_text_color = R.styleable.EmptyView_ev_empty_message_text_color;
        public static final int EmptyView_ev_failed_image = R.styleable.EmptyView_ev_failed_image;
        public static final int EmptyView_ev_failed_message = R.styleable.EmptyView_ev_failed_message;
        public static final int EmptyView_ev_failed_message_text_color = R.styleable.EmptyView_ev_failed_message_text_color;
        public static final int EmptyView_ev_loading_image = R.styleable.EmptyView_ev_loading_image;
        /**
         * ev_loading_images is a separate attribute from ev_loading_image, with its own index in
         * the array.
         */
        public static final int EmptyView_ev_loading_images = R.styleable.EmptyView_ev_loading_images;
        public static final int EmptyView_ev_loading_message = R.styleable.EmptyView_ev_loading_message;
        public static final int EmptyView_ev_loading_message_text_color = R.styleable.EmptyView_ev_loading_message_text_color;

        public static final int[] MultiSwipeRefreshLayout = R.styleable.MultiSwipeRefreshLayout;
        /**
         * Index into a TypedArray obtained with the MultiSwipeRefreshLayout set.
         */
        public static final int MultiSwipeRefreshLayout_foreground = R.styleable.MultiSwipeRefreshLayout_foreground;
    }
}
