/*
 * Holds one home-screen stream as read by Gson. Fields are set by name, so renaming one breaks its
 * mapping to the JSON key.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean;

import java.util.List;

/**
 * One home-screen stream list as parsed by Gson from Stream/Config/{category}.json:
 * {@code {"category": "...", "datas": [{"type": "...", "urls": ["..."]}]}}.
 */
public class StreamBean {
    private String category;
    private List<DatasBean> datas;

    public String getCategory() {
        return category;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One pack of the stream: its type name and preview image urls.
     */
    public static class DatasBean {
        private String type;
        /**
         * Null when the pack has no "urls" key; empty for an empty array.
         */
        private List<String> urls;

        public String getType() {
            return type;
        }

        public List<String> getUrls() {
            return urls;
        }
    }
}
