/*
 * Holds one title's pack list as read by Gson. Gson fills the private fields by name, so they need
 * no setters, and each field name has to equal its JSON key.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean;

import java.util.List;

/**
 * The detail information of one resource title as parsed by Gson from
 * ResourceInfo/{Title}/{Title}.json:
 * {@code {"datas": [{"type": "...", "urls": ["..."], "banner_url": "...", "desc": "..."}]}}.
 */
public class DownInfoBean {
    /**
     * Null when the JSON has no "datas" key; an empty list for "datas": [].
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One pack of the title: preview urls, banner image and description.
     */
    public static class DatasBean {
        private String type;
        private List<String> urls;
        /**
         * Written with an underscore so it matches the "banner_url" key.
         */
        private String banner_url;
        private String desc;

        public String getType() {
            return type;
        }

        public List<String> getUrls() {
            return urls;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
