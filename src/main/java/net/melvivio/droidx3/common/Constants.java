package net.melvivio.droidx3.common;

public class Constants {

    public static final String DX_ACTION = "DX_ACTION";
    public static final String DX_SCAN_TYPE = "DX_SCAN_TYPE";
    public static final String DX_SCAN_RESULT = "DX_SCAN_RESULT";
    public static final String DX_FILE_PATH = "DX_FILE_PATH";
    public static final String DX_PACKAGE_NAME = "DX_PACKAGE_NAME";
    public static final String DX_MALWARE_REMOVE_TYPE = "DX_MALWARE_REMOVE_TYPE";
    public static final String DX_INIT_COMPLETE_RESULT_CODE = "DX_INIT_COMPLETE_RESULT_CODE";
    public static final String DX_ENGINE_UPDATE = "DX_ENGINE_UPDATE";
    public static final String DX_QUEUE_TYPE = "DX_QUEUE_TYPE";
    public static final String DX_QUEUE_PACKAGE = "DX_QUEUE_PACKAGE";
    public static final String DX_QUEUE_FILE = "DX_QUEUE_FILE";

    public static final String DX_INTRO_LAYOUT_ID = "dx_intro";
    public static final String DX_NOTIFICATION_LAYOUT_ID = "dx_notification";
    public static final String DX_NOTIFICATION_VIEW_ID = "dx_notification_view";
    public static final String DX_NOTIFICATION_ICON_W_RES_ID = "dx_notification_icon_w";

    public static final String DX_REALTIME_NOTIFICATION_CHANNEL_ID = "DX_REALTIME_NOTIFICATION_CHANNEL_ID";
    public static final String DX_REALTIME_NOTIFICATION_GROUP_KEY = "DX_REALTIME_NOTIFICATION_GROUP_KEY";
    public static final String DX_REALTIME_NOTIFICATION_DELETE_ACTION = "DX_REALTIME_NOTIFICATION_DELETE_ACTION";
    public static final String DX_REALTIME_NOTIFICATION_CONFIRM_ACTION = "DX_REALTIME_NOTIFICATION_CONFIRM_ACTION";

    public static final String REALTIME_NOTIFICATION_CHANNEL_NAME = "dx_realtime_notification_channel_name";
    public static final String REALTIME_NOTIFICATION_APP_TICKER_NAME = "dx_realtime_notification_app_ticker";
    public static final String REALTIME_NOTIFICATION_FILE_TICKER_NAME = "dx_realtime_notification_file_ticker";
    public static final String REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME = "dx_realtime_notification_content_app_text";
    public static final String REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME = "dx_realtime_notification_content_file_text";
    public static final String REALTIME_NOTIFICATION_DELETE_ACTION_NAME = "dx_realtime_notification_delete_action";
    public static final String REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME = "dx_realtime_notification_confirm_action";
}
