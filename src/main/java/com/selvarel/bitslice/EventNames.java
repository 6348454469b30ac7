/*
 * Groups the string keys sent as analytics events: server response outcomes, ad request,
 * impression and click keys for each ad placement, and push notification receipt. The nested
 * classes are non-static inner classes that hold only compile-time constants, so callers read the
 * fields through the class name without creating any instance.
 */
package com.selvarel.bitslice;

public class EventNames {
    //请求相关统计数据
    public class ResponseEvents {
        public static final String trackResponseSuccessA1 = "ser_t_resp_s_a1";
        public static final String trackResponseSuccessA2 = "ser_t_resp_s_a2";
        public static final String trackResponseFailA2 = "ser_t_resp_f_a2";
        public static final String trackResponseFailA1 = "ser_t_resp_f_a1";
    }

    /**
     * Each placement (flo, exit, unlock, alert_ban, wifi, exchange) has request and impression
     * keys under both the str_t_ and str_a_ prefixes. Click keys exist only under str_a_.
     */
    public class AdEvents {
        //请求
        public static final String trackFloInsRequest = "str_t_flo_ins_req";
        public static final String trackExitInsRequest = "str_t_exit_ins_req";
        public static final String trackUnlockInsRequest = "str_t_unlock_ins_req";
        public static final String trackAlertBanRequest = "str_t_alert_ban_req";
        public static final String trackWifiInsRequest = "str_t_wifi_ins_req";
        public static final String trackExchangeInsRequest = "str_t_exchange_ins_req";

        //曝光
        public static final String trackFloInsImpression = "str_t_flo_ins_imp";
        public static final String trackExitInsImpression = "str_t_exit_ins_imp";
        public static final String trackUnlockInsImpression = "str_t_unlock_ins_imp";
        public static final String trackAlertBanImpression = "str_t_alert_ban_imp";
        public static final String trackWifiInsImpression = "str_t_wifi_ins_imp";
        public static final String trackExchangeInsImpression = "str_t_exchange_ins_imp";

        /**
         * Same placements as the str_t_ keys above, with the str_a_ prefix; keep the values
         * distinct from those keys.
         */
        public static final String adFloInsRequest = "str_a_flo_ins_req";
        public static final String adExitInsRequest = "str_a_exit_ins_req";
        public static final String adUnlockInsRequest = "str_a_unlock_ins_req";
        public static final String adAlertBanRequest = "str_a_alert_ban_req";
        public static final String adWifiInsRequest = "str_a_wifi_ins_req";
        public static final String adExchangeInsRequest = "str_a_exchange_ins_req";

        public static final String adFloInsImpression = "str_a_flo_ins_imp";
        public static final String adExitInsImpression = "str_a_exit_ins_imp";
        public static final String adUnlockInsImpression = "str_a_unlock_ins_imp";
        public static final String adAlertBanImpression = "str_a_alert_ban_imp";
        public static final String adWifiInsImpression = "str_a_wifi_ins_imp";
        public static final String adExchangeInsImpression = "str_a_exchange_ins_imp";

        /**
         * Click keys have no str_t_ counterpart.
         */
        public static final String adFloInsClick = "str_a_flo_ins_cl";
        public static final String adExitInsClick = "str_a_exit_ins_cl";
        public static final String adUnlockInsClick = "str_a_unlock_ins_cl";
        public static final String adAlertBanClick = "str_a_alert_ban_cl";
        public static final String adWifiInsClick = "str_a_wifi_ins_cl";
        public static final String adExchangeInsClick = "str_a_exchange_ins_cl";
    }

    /**
     * Holds the key logged when a push notification arrives.
     */
    public class NotificationEvents{
        //推送统计
        public static final String notificationReceived = "noti_received";
    }

}
