/*
 * Builds a notification payload from a string map of message data, copying the body, "sid", type,
 * url and title entries into public fields that callers read directly. A key missing from the map
 * leaves its field null, so readers must handle null in every field.
 */
package app.notification;

import java.util.Map;

public class NotificationPayload {
    public String body;
    public String sessionId;
    public String type;
    public String url;
    public String title;

    /**
     * The map must be non-null; each value is looked up once by its exact key, with no trimming,
     * defaulting or validation, so an empty string stays empty rather than becoming null.
     */
    public NotificationPayload(Map<String, String> map) {
        body = map.get("body");
        // The session id arrives under the short key "sid", not "sessionId".
        sessionId = map.get("sid");
        type = map.get("type");

        String not_type = map.get("noti_type");
        url = map.get("url");
        String img_url = map.get("img_url");
        title = map.get("title");
        String icon = map.get("icon");
        String module = map.get("module");
        String deadline_app = map.get("deadline_app");
        String deadline_module = map.get("deadline_module");
        String isbutton = map.get("isbutton");
        String button1_text = map.get("button1_text");
        String button2_text = map.get("button2_text");
        String country = map.get("country");
        String version_code = map.get("version_code");
        String noti_received_check = map.get("noti_received_check");
        String update_check = map.get("update_check");
        String dontshow_to_reg = map.get("dontshow_to_reg");
        String is_ad = map.get("is_ad");
        String is_reg_specific = map.get("is_reg_specific");
        String reg_code = map.get("reg_code");
        String title_color = map.get("title_color");
        String msg_color = map.get("msg_color");
        String img_array = map.get("img_array");
        String is_lang_specific = map.get("is_lang_specific");
        String lang_code = map.get("lang_code");
        String toast_text = map.get("toast_text");
        String not_used_title = map.get("not_used_title");
        String not_used_body = map.get("not_used_body");
        String btn_text_color = map.get("btn_text_color");
        String app_price = map.get("app_price");
        String plan_name = map.get("plan_name");
        String p_mode = map.get("p_mode");
        String pkg = map.get("pkg");
        String min_os = map.get("min_os");
    }
}
