/*
 * Holds the event ids for network traffic, each a shared EventIdBean built from a fixed string.
 * The ids fall into three visible groups. Connection and login state uses long names with the
 * cmid_network prefix. Constants named as arrivals use one- or two-letter codes. Constants named
 * as outgoing messages and requests mostly use codes that begin with p or q. The interface has no
 * methods and keeps no state beyond these constants, which serve as named handles for the id
 * strings.
 */
package com.quabelia.common.event;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers written on each
 * line add nothing. Each constant is a single instance, created when the interface is first
 * initialized and shared by every class that reads it. A new EventIdBean built from the same
 * string is a different object from the one held here.
 */
public interface NetworkEvents {
    /**
     * The first eight ids use the cmid_network prefix followed by a readable name. Apart from
     * cmid_statistic and getStatistic, these are the only ids in the file that are not short
     * codes.
     */
    static final EventIdBean CONNECTION_FAILED                          = new EventIdBean("cmid_networkOnConnectionFailed");
    static final EventIdBean INTERNET_CONNECTION_CHANGED                = new EventIdBean("cmid_networkInternetConnectionChanged");
    static final EventIdBean CELLULAR_CONNECTION_CHANGED                = new EventIdBean("cmid_networkCellularConnectionChanged");
    static final EventIdBean CONNECTED                                  = new EventIdBean("cmid_networkOnConnected");
    static final EventIdBean LOGGED_IN                                  = new EventIdBean("cmid_networkOnLoggedIn");
    static final EventIdBean LOGIN_FAILED                               = new EventIdBean("cmid_networkOnLoginFailed");
    static final EventIdBean LOGIN_CANCELED                             = new EventIdBean("cmid_networkOnLoginCanceled");
    static final EventIdBean LOGGED_OUT                                 = new EventIdBean("cmid_networkOnLoggedOut");
    /**
     * From here down to ANDROID_PURCHASE_VERIFIED, each id is one or two letters, except
     * cmid_statistic. The letters do not follow declaration order (a, f, g, b, h and so on), so
     * the string, not the position, identifies the event. No id string repeats within this file,
     * so a new constant needs a string not yet used.
     */
    static final EventIdBean SERVER_START_HAND                          = new EventIdBean("a");
    static final EventIdBean SERVER_PLAYER_DID_TURN                    = new EventIdBean("f");
    static final EventIdBean SERVER_PLAYER_DO_TURN                     = new EventIdBean("g");
    static final EventIdBean SERVER_END_HAND                            = new EventIdBean("b");
    static final EventIdBean SERVER_SYNC_DATA_ARRIVED                   = new EventIdBean("h");
    static final EventIdBean SERVER_REBUY                               = new EventIdBean("i");
    static final EventIdBean PLAYER_DID_REBUY                           = new EventIdBean("o");
    static final EventIdBean SERVER_DISCONNECTED                        = new EventIdBean("j");
    static final EventIdBean SERVER_BANKROLL_CHANGED                    = new EventIdBean("r");
    /**
     * This is the one id in the short-code group that keeps the longer cmid_ form.
     */
    static final EventIdBean SERVER_STATISTIC_ARRIVED                   = new EventIdBean("cmid_statistic");
    /**
     * By constant name, the table ids af, ae and ag pair with the request ids pj, ph and pk
     * declared further down: TABLES, TABLE_BY_ID and TABLES_BY_ID.
     */
    static final EventIdBean TABLES_ARRIVED                             = new EventIdBean("af");
    static final EventIdBean TABLE_BY_ID_ARRIVED                        = new EventIdBean("ae");
    static final EventIdBean TABLES_BY_ID_ARRIVED                       = new EventIdBean("ag");
    static final EventIdBean ROOM_JOINED                                = new EventIdBean("m");
    static final EventIdBean HAND_STATUS_CHANGED                        = new EventIdBean("l");
    static final EventIdBean PLAYER_JOINED                              = new EventIdBean("c");
    static final EventIdBean PLAYER_JOINED_SELF                         = new EventIdBean("d");
    static final EventIdBean PLAYER_LEFT                                = new EventIdBean("e");
    static final EventIdBean GAME_RULES_ARRIVED                         = new EventIdBean("y");
    static final EventIdBean GAME_RULE_DESCRIPTIONS_ARRIVED             = new EventIdBean("x");
    static final EventIdBean MATCHMAKING_RESULT_ARRIVED                 = new EventIdBean("w");
    static final EventIdBean SPECTATOR_JOINED                           = new EventIdBean("p");
    static final EventIdBean SPECTATOR_LEFT                             = new EventIdBean("q");
    static final EventIdBean INVATED_TO_PLAY                            = new EventIdBean("ai");
    static final EventIdBean INVITE_RESULT_ARRIVED                      = new EventIdBean("aj");
    static final EventIdBean SENDED_DEVICE_TOKEN                        = new EventIdBean("ak");
    static final EventIdBean DAILY_BONUS_ARRIVED                        = new EventIdBean("s");
    static final EventIdBean BANKROLL_BONUS_ARRIVED                     = new EventIdBean("t");
    static final EventIdBean PURCHASE_ACCEPTED                          = new EventIdBean("u");
    static final EventIdBean PURCHASE_VERIFIED                          = new EventIdBean("v");
    static final EventIdBean PRODUCTS_ARRIVED                           = new EventIdBean("at");
    static final EventIdBean ACHIEVEMENT_READY                          = new EventIdBean("ap");
    static final EventIdBean ACHIEVEMENT_ADDED                          = new EventIdBean("aq");
    static final EventIdBean PROFILES_ARRIVED                           = new EventIdBean("ah");
    static final EventIdBean CONFIGURATION_CHANGED                      = new EventIdBean("au");
    static final EventIdBean PROTOCOL_VERIFIED                          = new EventIdBean("av");
    static final EventIdBean ANDROID_PRODUCTS_ARRIVED                   = new EventIdBean("ba");
    static final EventIdBean ANDROID_PURCHASE_VERIFIED                  = new EventIdBean("bb");
    /**
     * From here down to ANDROID_VERIFY_PURCHASE_BJ, every id begins with p or q. The one exception
     * is REQUEST_STATISTIC, which uses the plain word getStatistic.
     */
    static final EventIdBean MESSAGE_START_HAND                         = new EventIdBean("pp");
    static final EventIdBean MESSAGE_DO_TURN                            = new EventIdBean("pq");
    static final EventIdBean SYNC_REQUEST                               = new EventIdBean("pr");
    static final EventIdBean MESSAGE_DO_REBUY                           = new EventIdBean("ps");
    static final EventIdBean REQUEST_STATISTIC                          = new EventIdBean("getStatistic");
    static final EventIdBean TABLES_REQUEST                             = new EventIdBean("pj");
    static final EventIdBean TABLE_BY_ID_REQUEST                        = new EventIdBean("ph");
    static final EventIdBean TABLES_BY_ID_REQUEST                       = new EventIdBean("pk");
    static final EventIdBean MESSAGE_REQUEST_GAME_RULES                 = new EventIdBean("pe");
    static final EventIdBean MESSAGE_REQUEST_GAME_RULE_DESCRIPTIONS     = new EventIdBean("pd");
    static final EventIdBean MESSAGE_JOIN_TABLE                         = new EventIdBean("pa");
    static final EventIdBean MESSAGE_JOIN_CURRENT_TABLE                 = new EventIdBean("pt");
    static final EventIdBean MESSAGE_JOIN_TABLE_BY_ID                   = new EventIdBean("pi");
    static final EventIdBean MESSAGE_QUICK_PLAY                         = new EventIdBean("pb");
    static final EventIdBean MESSAGE_BECOME_SPECTATOR                   = new EventIdBean("pu");
    static final EventIdBean NOTIFICATION_INVITE_TO_PLAY                = new EventIdBean("pm");
    static final EventIdBean SEND_DEVICE_TOKEN                          = new EventIdBean("pn");
    static final EventIdBean VERIFY_PURCHASE                            = new EventIdBean("po");
    static final EventIdBean REQUEST_PRODUCTS                           = new EventIdBean("pv");
    static final EventIdBean REQUEST_PROFILES                           = new EventIdBean("pl");
    static final EventIdBean VERIFY_PROTOCOL                            = new EventIdBean("pw");
    /**
     * The Android ids qb, qc and qi follow the q-prefixed request form, while the Android arrival
     * ids ba and bb above use the short-code form.
     */
    static final EventIdBean ANDROID_REQUEST_PRODUCTS                   = new EventIdBean("qb");
    static final EventIdBean ANDROID_VERIFY_PURCHASE                    = new EventIdBean("qc");
    static final EventIdBean ANDROID_VERIFY_PURCHASE_BJ                 = new EventIdBean("qi");

    /**
     * The two VIP constants stand apart. Here bj has the short-code form used for arrivals, while
     * qf has the q-prefixed form used for requests.
     */
    static final EventIdBean SERVER_VERIFY_VIP_USER                     = new EventIdBean("bj");
    static final EventIdBean SERVER_CHECK_VIP_USER                      = new EventIdBean("qf");

}
