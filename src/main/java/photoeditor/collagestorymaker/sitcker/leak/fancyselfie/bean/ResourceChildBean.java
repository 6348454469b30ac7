/*
 * Holds one store tab as read by Gson, which sets the private fields directly by name. A key
 * missing from the JSON leaves its field null.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean;

import java.util.List;

/**
 * One store tab as parsed by Gson from Resource/Config/{category}.json:
 * {@code {"category": "...", "datas": [{"type": "...", "desc": "...", "banner_url": "..."}]}}.
 */
public class ResourceChildBean {
    private String category;
    /**
     * Rows keep the order of the JSON array.
     */
    private List<DatasBean> datas;

    public String getCategory() {
        return category;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One pack row of the store: type name, description and banner image url.
     */
    public static class DatasBean {
        private String type;
        private String desc;
        /**
         * Written with an underscore so it matches the "banner_url" key under Gson's default
         * naming.
         */
        private String banner_url;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getBanner_url() {
            return banner_url;
        }
    }
}
