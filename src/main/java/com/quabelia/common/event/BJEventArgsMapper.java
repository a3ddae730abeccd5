/*
 * Converts between the game server's wire payloads and the app's EventArgs objects, in both
 * directions. For incoming events, parseProperties looks up the event id in mapProps and
 * reflectively calls the public static handler named there, which reads a JSONObject into a typed
 * args object. For outgoing requests, parseMapArgs uses mapArgs in the same way to call a builder
 * that turns an EventArgs into a SmartFox SFSObject. The eagerly created singleton fills both maps
 * once in its private constructor, and they are only read afterwards. All handlers share private
 * lookup helpers that catch JSONException and return a default instead (-1, 0, false, null or an
 * empty string), plus parsers for player states, card slots, winner contexts, pots and turn
 * choices that several handlers reuse.
 */
package com.quabelia.common.event;

import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.TurnPropertiesBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardBean;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;
import com.quabelia.blackjack.logic.gameplay.pots.PotBean;
import com.quabelia.blackjack.logic.gameplay.pots.PotTypeEnum;
import com.quabelia.blackjack.logic.gameplay.pots.TablePot;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.LimitEnum;
import com.quabelia.blackjack.matchmaking.TournamentBean;
import com.quabelia.blackjack.matchmaking.TournamentStageBean;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.common.event.eventargs.ChangedBettingRound;
import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.event.eventargs.NetworkAndroidProductData;
import com.quabelia.common.event.eventargs.NetworkAndroidVerifyPurchaseArgs;
import com.quabelia.common.event.eventargs.NetworkGameRuleDescriptionData;
import com.quabelia.common.event.eventargs.NetworkMessageDoRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkMessageDoTurnArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinCurrentTableArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinTableArgs;
import com.quabelia.common.event.eventargs.NetworkMessageJoinTableByIdArgs;
import com.quabelia.common.event.eventargs.NetworkNotificationInviteResultData;
import com.quabelia.common.event.eventargs.NetworkNotificationInviteToPlayArgs;
import com.quabelia.common.event.eventargs.NetworkNotificationOnInviteResultArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkNotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.NetworkOnAchievementAddedArgs;
import com.quabelia.common.event.eventargs.NetworkOnAndroidProductsArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnAndroidPurchaseVerifiedArgs;
import com.quabelia.common.event.eventargs.NetworkOnCanStartHandStatusChangedArgs;
import com.quabelia.common.event.eventargs.NetworkOnConfigurationChangedArgs;
import com.quabelia.common.event.eventargs.NetworkOnGameRuleDescriptionsArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnGameRulesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnMatchmakingResultArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerDidRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPlayerLeftArgs;
import com.quabelia.common.event.eventargs.NetworkOnProductsArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnProfilesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnProtocolVerifiedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPurchaseAcceptedArgs;
import com.quabelia.common.event.eventargs.NetworkOnPurchaseVerifiedArgs;
import com.quabelia.common.event.eventargs.NetworkOnRoomJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnSendedDeviceTokenArgs;
import com.quabelia.common.event.eventargs.NetworkOnSpectatorJoinedArgs;
import com.quabelia.common.event.eventargs.NetworkOnSpectatorLeftArgs;
import com.quabelia.common.event.eventargs.NetworkOnTableByIdArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnTableByIdData;
import com.quabelia.common.event.eventargs.NetworkOnTablesByIdArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnVerifyVipUserArgs;
import com.quabelia.common.event.eventargs.NetworkProductData;
import com.quabelia.common.event.eventargs.NetworkProfileData;
import com.quabelia.common.event.eventargs.NetworkRequestProfilesArgs;
import com.quabelia.common.event.eventargs.NetworkSendDeviceTokenArgs;
import com.quabelia.common.event.eventargs.NetworkServerBankrollChangedArgs;
import com.quabelia.common.event.eventargs.NetworkServerDisconnectedArgs;
import com.quabelia.common.event.eventargs.NetworkServerEndHandArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerDidTurnArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerDoTurnArgs;
import com.quabelia.common.event.eventargs.NetworkServerPlayerSlot;
import com.quabelia.common.event.eventargs.NetworkServerPlayerState;
import com.quabelia.common.event.eventargs.NetworkServerRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkServerRebuyData;
import com.quabelia.common.event.eventargs.NetworkServerStartHandArgs;
import com.quabelia.common.event.eventargs.NetworkServerSyncDataArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkTableByIdRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkTablesByIdRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesRequestArgs;
import com.quabelia.common.event.eventargs.NetworkTablesRoomData;
import com.quabelia.common.event.eventargs.NetworkTablesRoomPlayerData;
import com.quabelia.common.event.eventargs.NetworkVerifyProtocolArgs;
import com.quabelia.common.event.eventargs.NetworkVerifyPurchaseArgs;
import com.quabelia.common.event.eventargs.NotificationOnBonusArgs;
import com.quabelia.common.event.eventargs.WinnerContext;
import com.quabelia.common.event.eventargs.WinnerContextCards;
import com.quabelia.common.utils.PLog;

import it.gotoandplay.smartfoxclient.data.SFSObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is final and its constructor is private, so INSTANCE is the only object. The handlers
 * are static and need no instance, but the reflective calls in parseProperties and parseMapArgs
 * pass one, which Method.invoke ignores for static methods.
 */
public final class BJEventArgsMapper {

	/**
	 * Log tag used when a reflective dispatch fails in parseProperties or parseMapArgs.
	 */
	private static final String TAG = "BJEventArgsMapper";

	/**
	 * This key is used in both directions: networkTablesArrived reads it from the table-list
	 * payload, and networkTablesRequest writes it into the table-list request.
	 */
	private static final String TIME_STAMP = "bz";

	/**
	 * Each constant below names a key inside one specific JSON object of a server payload. Lookups
	 * are scoped to the object being read, so the same string can back several constants: for
	 * example "c" is both PLAYERS and STATE_PLAYERS, and "k" is both STATE_ACTIVE_SLOT and
	 * RESPONSE_SLOT. Before changing a value, check every object in which the constant is read.
	 */
	private static final String ACHIEVEMENT_COUNT = "du";
	private static final String ACHIEVEMENT_ID = "db";
	private static final String ACTIVE_CARDS_SET_ID = "g";
	private static final String BANKROLL_VALUE = "ca";
	private static final String BIGGEST_HAND = "dx";
	private static final String BIGGEST_POT = "dw";
	private static final String BIGGEST_WIN = "dv";
	private static final String BONUS_AFTER = "cc";
	private static final String BONUS_BEFORE = "cb";
	private static final String CAN_JOIN_PLAYER = "bn";
	private static final String CAN_JOIN_SPECTATOR = "bo";
	private static final String CAN_PLAY = "bg";
	private static final String CARD_SLOT_ID = "t";
	private static final String CARD_SLOT_STATE = "b";
	private static final String CONFIG_CHANGE = "eb";
	private static final String DEVICE_TOKEN = "n";
	private static final String FREE_PLAYER_SLOTS = "bp";
	private static final String FREE_SPECTATOR_SLOTS = "bq";
	private static final String GAMESET_DESCLIST = "bf";
	private static final String GAME_SET_ID = "bd";
	private static final String GAME_SET_LIST = "bb";
	private static final String HOST_CAN_START_HAND = "cg";
	private static final String LAST_PLAYER_MOVE = "l";
	private static final String LAST_PLAYER_MOVE_AMOUNT = "s";
	private static final String LAST_PLAYER_MOVE_NAME = "m";
	private static final String MATCH_RESULT = "bc";
	private static final String MOVE_TIMEOUT = "ct";
	private static final String MOVE_TIMEOUT_AI = "cu";
	private static final String OFFER_DESCRIPTION = "dq";
	private static final String OFFER_ID = "ds";
	private static final String OFFER_STATUS = "dr";
	private static final String OP_RESULT = "cy";
	private static final String PAGE_NUM = "br";
	private static final String PAGE_TOTAL = "bs";
	private static final String PLAYERS = "c";
	private static final String PLAYER_BET = "u";
	private static final String PLAYER_CARDS = "w";
	private static final String PLAYER_CARD_SLOT = "e";
	private static final String PLAYER_COUNT = "be";
	private static final String PLAYER_DISCONNECT_REASON = "am";
	private static final String PLAYER_HAND_CODE = "aj";
	private static final String PLAYER_ID = "ai";
	private static final String PLAYER_INSURANCE_BET = "y";
	private static final String PLAYER_LAST_BET = "ak";
	private static final String PLAYER_LAST_STATE = "y";
	private static final String PLAYER_MAXIMUM_BET = "an";
	private static final String PLAYER_MINIMUM_BET = "ak";
	private static final String PLAYER_NAME = "ao";
	private static final String PLAYER_PLACE = "ap";
	private static final String PLAYER_POT = "v";
	private static final String PLAYER_PRIZE = "an";
	private static final String PLAYER_REBUY_RESULT = "al";
	private static final String PLAYER_SLOT = "ah";
	private static final String PLAYER_STATE = "x";
	private static final String PLAYER_WINNER_CONTEXT = "z";
	private static final String PLAYER_WINNER_CONTEXT_CARDS = "aa";
	private static final String PLAYER_WINNER_CONTEXT_POTS = "ab";
	private static final String PLAYER_WINNING = "ac";
	private static final String PLAYER_WINNING_CARDS = "ad";
	private static final String PLAYER_WINNING_CARDS_CODE = "ae";
	private static final String PLAYER_WINNING_CARDS_KICKER = "ag";
	private static final String PLAYER_WINNING_STATE_BEFORE = "af";
	private static final String PRODUCT_MARK = "cl";
	private static final String PURCHASE_MARK = "ea";
	private static final String PURCHASE_STATUS = "dt";
	private static final String REBUY_TIMEOUT = "cv";
	private static final String RECEIPT_AMOUNT = "ce";
	private static final String RECEIPT_ID = "cf";
	private static final String RECEIPT_RESULT = "cd";
	/**
	 * Keys with the RESPONSE_ prefix are written into outgoing SFSObject requests by the builders
	 * under "Request". They are not read from incoming JSON.
	 */
	private static final String RESPONSE_BET_NAME = "a";
	private static final String RESPONSE_BET_VALUE = "b";
	private static final String RESPONSE_BUYIN_VALUE = "d";
	private static final String RESPONSE_FORCE_JOIN = "f";
	private static final String RESPONSE_GAME_SET_ID = "j";
	private static final String RESPONSE_PAGE = "m";
	private static final String RESPONSE_PROTOCOL = "s";
	private static final String RESPONSE_PURCHASE_AMOUNT = "p";
	private static final String RESPONSE_PURCHASE_OFFER_TYPES = "ot";
	private static final String RESPONSE_PURCHASE_RECEIPT = "o";
	private static final String RESPONSE_PURCHASE_TRANSACTION_ID = "q";
	private static final String RESPONSE_PURCHASE_USE_BILLING = "gb";
	private static final String RESPONSE_REBUY_VALUE = "c";
	private static final String RESPONSE_SLOT = "k";
	private static final String RESPONSE_SPECTATOR_VALUE = "e";
	private static final String RESPONSE_TABLE_ID = "i";
	private static final String RESPONSE_TABLE_SEED = "r";
	private static final String RESPONSE_USER_ID = "g";
	private static final String ROOM_DESCRIPTION = "cx";
	private static final String ROOM_ID = "cw";
	private static final String ROOM_LIST = "bt";
	private static final String RULES_DEFAULT_BUYIN = "ec";
	private static final String RULES_GAME_SET_ID = "aw";
	private static final String RULES_HANDS = "az";
	private static final String RULES_IN_GAME_CHIPS = "ba";
	private static final String RULES_LIMIT_TYPE = "av";
	private static final String RULES_MAX_BUYIN = "as";
	private static final String RULES_MIN_BUYIN = "ar";
	private static final String RULES_PAYOUT = "ay";
	private static final String RULES_STAGES = "ax";
	private static final String SLOT_POINTS = "d";
	private static final String SPECTATOR_ID = "aq";
	private static final String START_HAND_TIMEOUT = "cs";
	private static final String STATE_ACTIVE_SLOT = "k";
	private static final String STATE_DEALER_SLOT = "f";
	private static final String STATE_GAMESTAGE = "r";
	private static final String STATE_HOST = "b";
	private static final String STATE_PLAYERS = "c";
	private static final String STATE_REBUY_INFO = "p";
	private static final String STATE_ROUND_BET = "s";
	private static final String STATE_SEQUENCE_STAMP = "a";
	private static final String STATE_SPECTATORS = "q";
	private static final String STATE_TABLE_CARDS = "h";
	private static final String STATE_TABLE_POTS = "i";
	private static final String STATE_TURN_CHOICES = "j";
	private static final String STATE_TURN_DATA = "n";
	private static final String STATE_TURN_RESULT = "o";
	private static final String TABLE_SEED = "dz";
	private static final String TIME_PLAYED = "dy";
	private static final String USER_ID = "bx";
	private static final String USER_LIST = "by";
	private static final String VERIFY_VIP_USER = "gg";
	private static final String WIN_COUNT = "bu";

	/**
	 * Created when the class initialises, so both maps are filled before getInstance can return.
	 */
	private static final BJEventArgsMapper INSTANCE = new BJEventArgsMapper();

	/**
	 * Maps an outgoing event id to the name of a public static builder that takes EventArgs and
	 * returns SFSObject. parseMapArgs looks names up here.
	 */
	private final Map<Integer, String> mapArgs;
	/**
	 * Maps an incoming event id to the name of a public static handler that takes a JSONObject and
	 * returns EventArgs. parseProperties looks names up here. Several ids may share one handler
	 * name.
	 */
	private final Map<Integer, String> mapProps;

	/**
	 * Runs once for INSTANCE. Both maps must exist before initEventsMappingCache fills them.
	 */
	private BJEventArgsMapper() {

		mapArgs = new HashMap<Integer, String>();

		mapProps = new HashMap<Integer, String>();

		// Nothing writes to either map after this call, so later lookups only read them.
		initEventsMappingCache();
	}

	public static BJEventArgsMapper getInstance() {
		return INSTANCE;
	}

	// Event ids are mapped to the names of the handler methods below, which are invoked via reflection
	private void initEventsMappingCache() {
		// Each string must exactly match a public static method taking JSONObject. A misspelled or
		// non-public name makes getMethod throw, and the event then parses to null. If two events
		// shared an eid, the later put would replace the earlier one.
		mapProps.put(NetworkEvents.PLAYER_JOINED.getEid(), "networkOnPlayerJoined");
		mapProps.put(NetworkEvents.PLAYER_LEFT.getEid(), "networkOnPlayerLeft");
		mapProps.put(NetworkEvents.SERVER_START_HAND.getEid(), "networkServerStartHand");
		mapProps.put(NetworkEvents.SERVER_PLAYER_DID_TURN.getEid(), "networkServerPlayerDidTurn");
		mapProps.put(NetworkEvents.SERVER_PLAYER_DO_TURN.getEid(), "networkServerPlayerDoTurn");
		mapProps.put(NetworkEvents.SERVER_END_HAND.getEid(), "networkServerEndHand");
		mapProps.put(NetworkEvents.SERVER_SYNC_DATA_ARRIVED.getEid(), "networkServerSyncDataArrived");
		// The event for the local player's own join is parsed by the full table-sync handler, so
		// it produces NetworkServerSyncDataArrivedArgs.
		mapProps.put(NetworkEvents.PLAYER_JOINED_SELF.getEid(), "networkServerSyncDataArrived");
		mapProps.put(NetworkEvents.ROOM_JOINED.getEid(), "networkOnRoomJoined");
		mapProps.put(NetworkEvents.SENDED_DEVICE_TOKEN.getEid(), "networkOnSendedDeviceToken");
		// The daily bonus and the bankroll bonus use separate handlers, but both produce
		// NotificationOnBonusArgs.
		mapProps.put(NetworkEvents.DAILY_BONUS_ARRIVED.getEid(), "networkOnDailyBonusArrived");
		mapProps.put(NetworkEvents.BANKROLL_BONUS_ARRIVED.getEid(), "networkOnBankrollBonusArrived");
		mapProps.put(NetworkEvents.PURCHASE_ACCEPTED.getEid(), "networkOnPurchaseAccepted");
		mapProps.put(NetworkEvents.PURCHASE_VERIFIED.getEid(), "networkOnPurchaseVerified");
		mapProps.put(NetworkEvents.ANDROID_PURCHASE_VERIFIED.getEid(), "networkOnAndroidPurchaseVerified");
		mapProps.put(NetworkEvents.PRODUCTS_ARRIVED.getEid(), "networkOnProductsArrived");
		mapProps.put(NetworkEvents.ANDROID_PRODUCTS_ARRIVED.getEid(), "networkOnAndroidProductsArrived");
		mapProps.put(NetworkEvents.ACHIEVEMENT_ADDED.getEid(), "networkOnAchievementAdded");
		mapProps.put(NetworkEvents.PROFILES_ARRIVED.getEid(), "networkOnProfilesArrived");
		mapProps.put(NetworkEvents.SERVER_REBUY.getEid(), "networkServerRebuy");
		mapProps.put(NetworkEvents.SERVER_DISCONNECTED.getEid(), "networkServerDisconnected");
		mapProps.put(NetworkEvents.SERVER_BANKROLL_CHANGED.getEid(), "networkServerBankrollChanged");
		mapProps.put(NetworkEvents.HAND_STATUS_CHANGED.getEid(), "networkOnCanStartHandStatusChanged");
		mapProps.put(NetworkEvents.GAME_RULES_ARRIVED.getEid(), "networkOnGameRulesArrived");
		mapProps.put(NetworkEvents.GAME_RULE_DESCRIPTIONS_ARRIVED.getEid(), "networkOnGameRuleDescriptionsArrived");
		mapProps.put(NetworkEvents.MATCHMAKING_RESULT_ARRIVED.getEid(), "networkOnMatchmakingResultArrived");
		mapProps.put(NetworkEvents.SPECTATOR_JOINED.getEid(), "networkOnSpectatorJoined");
		mapProps.put(NetworkEvents.SPECTATOR_LEFT.getEid(), "networkOnSpectatorLeft");
		mapProps.put(NetworkEvents.TABLES_ARRIVED.getEid(), "networkTablesArrived");
		mapProps.put(NetworkEvents.PLAYER_DID_REBUY.getEid(), "networkOnPlayerDidRebuy");
		mapProps.put(NetworkEvents.TABLE_BY_ID_ARRIVED.getEid(), "networkOnTableByIdArrived");
		mapProps.put(NetworkEvents.TABLES_BY_ID_ARRIVED.getEid(), "networkOnTablesByIdArrived");
		mapProps.put(NetworkEvents.INVATED_TO_PLAY.getEid(), "networkNotificationOnInvatedToPlay");
		mapProps.put(NetworkEvents.INVITE_RESULT_ARRIVED.getEid(), "networkNotificationOnInviteResultArrived");
		mapProps.put(NetworkEvents.CONFIGURATION_CHANGED.getEid(), "networkOnConfigurationChanged");
		mapProps.put(NetworkEvents.PROTOCOL_VERIFIED.getEid(), "networkOnProtocolVerified");
		mapProps.put(NetworkEvents.SERVER_VERIFY_VIP_USER.getEid(), "networkOnVerifyVip");

		// Outgoing builders. Each name must match a public static method that takes EventArgs,
		// because parseMapArgs looks them up with that parameter type.
		mapArgs.put(NetworkEvents.MESSAGE_DO_TURN.getEid(), "networkMessageDoTurn");
		mapArgs.put(NetworkEvents.REQUEST_PROFILES.getEid(), "networkRequestProfiles");
		mapArgs.put(NetworkEvents.VERIFY_PURCHASE.getEid(), "networkVerifyPurchase");
		mapArgs.put(NetworkEvents.SEND_DEVICE_TOKEN.getEid(), "networkSendDeviceToken");
		mapArgs.put(NetworkEvents.NOTIFICATION_INVITE_TO_PLAY.getEid(), "networkNotificationInviteToPlay");
		mapArgs.put(NetworkEvents.TABLE_BY_ID_REQUEST.getEid(), "networkTableByIdRequest");
		mapArgs.put(NetworkEvents.TABLES_BY_ID_REQUEST.getEid(), "networkTablesByIdRequest");
		mapArgs.put(NetworkEvents.TABLES_REQUEST.getEid(), "networkTablesRequest");
		mapArgs.put(NetworkEvents.MESSAGE_DO_REBUY.getEid(), "networkMessageDoRebuy");
		mapArgs.put(NetworkEvents.MESSAGE_JOIN_CURRENT_TABLE.getEid(), "networkMessageJoinCurrentTable");
		mapArgs.put(NetworkEvents.MESSAGE_JOIN_TABLE_BY_ID.getEid(), "networkMessageJoinTableById");
		mapArgs.put(NetworkEvents.MESSAGE_JOIN_TABLE.getEid(), "networkMessageJoinTable");
		mapArgs.put(NetworkEvents.VERIFY_PROTOCOL.getEid(), "networkVerifyProtocol");
		mapArgs.put(NetworkEvents.ANDROID_VERIFY_PURCHASE_BJ.getEid(), "networkAndroidVerifyPurchase");
	}

	/**
	 * Turns an incoming server payload into typed event args. The event id selects a handler name
	 * from mapProps. An unmapped id returns null without logging.
	 */
	public EventArgs parseProperties(JSONObject jsonObject, EventIdBean event) {
		EventArgs result = null;
		try {
			// Returns null when the id has no handler, which skips the reflective lookup entirely.
			String methodName = mapProps.get(event.getEid());
			if (methodName != null) {
				// getMethod only finds public methods, which is why every handler is declared
				// public. The parameter type must be exactly JSONObject.
				Method method = this.getClass().getMethod(methodName, JSONObject.class);
				// A failure inside the handler, such as a NumberFormatException from a card string
				// or a NullPointerException from a missing nested object, arrives here wrapped in
				// InvocationTargetException and ends in the catch below.
				result = (EventArgs) method.invoke(this, jsonObject);
			}
		} catch (Exception e) {
			// Any failure, whether a missing method, an access error or an exception thrown by the
			// handler, is logged and leaves result as null. Callers must therefore handle null for
			// both unmapped and malformed events.
			PLog.e(TAG, e.getMessage(), e);
		}
		// Either the handler's args or null. A partially built args object is never returned.
		return result;
	}

	/**
	 * Builds the outgoing SmartFox payload for a request event. It mirrors parseProperties, but
	 * uses mapArgs and builders that take EventArgs.
	 */
	public SFSObject parseMapArgs(EventArgs args, EventIdBean event) {
		// Created before the lookup so that an unmapped event, or one whose builder throws, still
		// yields an empty SFSObject rather than null.
		SFSObject sfsObject = new SFSObject();
		try {
			String methodName = mapArgs.get(event.getEid());
			if (methodName != null) {
				// The lookup uses the declared parameter type EventArgs, so builders must keep
				// that exact signature even though each one casts to its own subtype.
				Method method = BJEventArgsMapper.class.getMethod(methodName, EventArgs.class);
				// If the builder throws, for example a ClassCastException because the args have
				// the wrong subtype, this assignment never happens and the empty object from above
				// is returned.
				sfsObject = (SFSObject) method.invoke(this, args);
			}
		} catch (Exception e) {
			PLog.e(TAG, e.getMessage(), e);
		}
		// Never null. It is either the builder's result or an empty SFSObject.
		return sfsObject;
	}

	// Response

	public static EventArgs networkOnPlayerJoined(JSONObject properties) {

		// Handles two payload shapes for a join: one describes another player who joined, and the
		// other carries the whole table for the local player.
		NetworkOnPlayerJoinedArgs args = new NetworkOnPlayerJoinedArgs();

		// A missing PLAYERS array means another player joined. In that case the properties object
		// itself is that player's state and is parsed as a single player.
		if (getJSONArray(properties, PLAYERS) == null) {
			args.setYouJoined(false);
			args.setJoinedPlayer(parsePlayerState(properties));
		} else {
			// A players array means the local player joined. Dealer, active slot, stage and the
			// full player list are then read from the top-level object.
			args.setYouJoined(true);
			args.setDealer(getJSONInt(properties, STATE_DEALER_SLOT));
			args.setActive(getJSONInt(properties, STATE_ACTIVE_SLOT));
			args.setGamestage(getJSONInt(properties, STATE_GAMESTAGE));
			JSONArray players = getJSONArray(properties, PLAYERS);
			for (int i = 0; i < players.length(); i++) {
				JSONObject player = getJSONObject(players, i);
				args.getPlayers().add(parsePlayerState(player));
			}
		}

		// Round bet, host and sequence stamp are read in both cases. When a key is missing they
		// fall back to 0, -1 and -1.
		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		return args;
	}

	/**
	 * Reads the leaving player's id, finishing place and prize, plus the disconnect reason code,
	 * which is converted through PlayerDisconnectReason. Any missing int or long becomes -1, and a
	 * missing prize becomes 0.
	 */
	public static EventArgs networkOnPlayerLeft(JSONObject properties) {

		NetworkOnPlayerLeftArgs args = new NetworkOnPlayerLeftArgs();

		args.setPlayerId(getJSONInt(properties, PLAYER_ID));
		args.setPlace(getJSONInt(properties, PLAYER_PLACE));
		args.setPrize(getJSONDouble(properties, PLAYER_PRIZE));
		// A missing reason key reaches getPlayerDisconnectReason as -1. Whatever that lookup
		// returns for -1 is what gets stored.
		args.setReason(NetworkEnums.PlayerDisconnectReason.getPlayerDisconnectReason(getJSONInt(properties, PLAYER_DISCONNECT_REASON)));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		return args;
	}

	/**
	 * Reads the table state at the start of a hand: dealer, active slot, stage, round bet, host,
	 * sequence stamp, every player, and the local player's turn choices when the server includes
	 * them.
	 */
	public static EventArgs networkServerStartHand(JSONObject properties) {

		NetworkServerStartHandArgs args = new NetworkServerStartHandArgs();
		args.setDealer(getJSONInt(properties, STATE_DEALER_SLOT));
		args.setActive(getJSONInt(properties, STATE_ACTIVE_SLOT));
		args.setGamestage(getJSONInt(properties, STATE_GAMESTAGE));
		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		// The player list is optional. When it is absent, the args keep whatever player list they
		// were created with.
		JSONArray players = getJSONArray(properties, STATE_PLAYERS);
		if (players != null) {
			for (int i = 0; i < players.length(); i++) {
				JSONObject player = getJSONObject(players, i);
				args.getPlayers().add(parsePlayerState(player));
			}
		}

		// Turn choices are parsed only when a turn-data object is present. Otherwise setTurns is
		// never called.
		if (getJSONObject(properties, STATE_TURN_DATA) != null) {
			args.setTurns(parseTurnData(getJSONObject(properties, STATE_TURN_DATA)));
		}
		return args;
	}

	/**
	 * Reads the table after some player's move. The changed betting round is attached only when
	 * the payload carries table cards.
	 */
	public static EventArgs networkServerPlayerDidTurn(JSONObject properties) {
		NetworkServerPlayerDidTurnArgs args = new NetworkServerPlayerDidTurnArgs();
		args.setActive(getJSONInt(properties, STATE_ACTIVE_SLOT));
		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));
		args.setGameStage(getJSONInt(properties, STATE_GAMESTAGE));
		JSONArray players = getJSONArray(properties, STATE_PLAYERS);
		if (players != null) {
			for (int i = 0; i < players.length(); i++) {
				JSONObject player = getJSONObject(players, i);
				args.getPlayers().add(parsePlayerState(player));
			}
		}

		// The presence of the table-cards array marks a change of betting round.
		// parseChangedBettingRound then reads dealer, stage, hand code, pots and cards from this
		// same top-level object.
		if (getJSONArray(properties, STATE_TABLE_CARDS) != null) {
			args.setChangedBettingRound(parseChangedBettingRound(properties));
		}

		return args;
	}

	/**
	 * Reads a request for the local player to move. The move-related fields sit in a nested
	 * turn-result object, while host and sequence stamp stay at the top level.
	 */
	public static EventArgs networkServerPlayerDoTurn(JSONObject properties) {
		NetworkServerPlayerDoTurnArgs args = new NetworkServerPlayerDoTurnArgs();
		// When there is no turn-result object, the whole block is skipped, including the top-level
		// turn data. Only host and sequence stamp are then filled.
		JSONObject turnResult = getJSONObject(properties, STATE_TURN_RESULT);
		if (turnResult != null) {
			args.setActive(getJSONInt(turnResult, STATE_ACTIVE_SLOT));
			args.setRoundBet(getJSONDouble(turnResult, STATE_ROUND_BET));
			// Turn data is read from the outer properties, not from turnResult, even though the
			// check sits inside the turnResult block.
			if (getJSONObject(properties, STATE_TURN_DATA) != null) {
				args.setTurns(parseTurnData(getJSONObject(properties, STATE_TURN_DATA)));
			}

			JSONArray players = getJSONArray(turnResult, STATE_PLAYERS);
			if (players != null) {
				for (int i = 0; i < players.length(); i++) {
					JSONObject player = getJSONObject(players, i);
					args.getPlayers().add(parsePlayerState(player));
				}
			}
			if (getJSONArray(turnResult, STATE_TABLE_CARDS) != null) {
				args.setChangedBettingRound(parseChangedBettingRound(turnResult));
			}
		}

		// Read from the outer object whether or not turnResult exists, so these two fields are
		// always set.
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		return args;
	}

	/**
	 * Reads the table state at the end of a hand: dealer, active slot, stage, players, table pots,
	 * table cards and optional rebuy limits, followed by round bet, host and sequence stamp.
	 */
	public static EventArgs networkServerEndHand(JSONObject properties) {

		NetworkServerEndHandArgs args = new NetworkServerEndHandArgs();

		args.setDealer(getJSONInt(properties, STATE_DEALER_SLOT));
		args.setActive(getJSONInt(properties, STATE_ACTIVE_SLOT));
		args.setGameStage(getJSONInt(properties, STATE_GAMESTAGE));

		JSONArray players = getJSONArray(properties, STATE_PLAYERS);
		if (players != null) {
			for (int i = 0; i < players.length(); i++) {
				JSONObject player = getJSONObject(players, i);
				args.getPlayers().add(parsePlayerState(player));
			}
		}

		// Pots arrive as an ordered array of numeric strings. The first non-empty entry is the
		// main pot, and each further non-empty entry goes to the next pot type id.
		JSONArray pots = getJSONArray(properties, STATE_TABLE_POTS);
		if (pots != null) {
			// Worked example: for pots ["300","","50"], 300 is stored under the MainPot id, the
			// empty entry is skipped without advancing the counter, and 50 is stored under the
			// MainPot id plus one.
			int potCounter = PotTypeEnum.MainPot.getId();
			for (int i = 0; i < pots.length(); i++) {
				String pot = getJSONString(pots, i);
				// getJSONString returns "" when an element cannot be read as a string. Such
				// entries are skipped. A non-numeric string still makes parseDouble throw, and
				// parseProperties then returns null.
				if (!"".equals(pot)) {
					args.getTablePots().setMoney(Double.parseDouble(pot), PotTypeEnum.getPotType(potCounter));
					potCounter++;
				}
			}
		}

		// Card codes arrive as strings and are parsed into integer CardBean codes. Empty entries
		// are skipped, as with the pots.
		JSONArray cards = getJSONArray(properties, STATE_TABLE_CARDS);
		if (cards != null) {
			for (int i = 0; i < cards.length(); i++) {
				String card = getJSONString(cards, i);
				if (!"".equals(card)) {
					args.getTableCards().addCard(new CardBean(Integer.parseInt(card)));
				}
			}
		}

		// Rebuy limits are optional. Without this object, getRebuy stays whatever the args hold by
		// default.
		JSONObject rebuy = getJSONObject(properties, STATE_REBUY_INFO);
		if (rebuy != null) {
			args.setRebuy(new NetworkServerRebuyData());
			// getJSONString is used only as a presence check. Without a min key, setMin is never
			// called, whereas getJSONDouble alone would have set it to 0.
			if ((getJSONString(rebuy, RULES_MIN_BUYIN)) != null) {
				args.getRebuy().setMin(getJSONDouble(rebuy, RULES_MIN_BUYIN));
			}
			args.getRebuy().setMax(getJSONDouble(rebuy, RULES_MAX_BUYIN));
			// The default rebuy starts as the maximum. Worked example: with max 500 and no default
			// key, the default stays 500; with a default of 200, the check below replaces it with
			// 200.
			args.getRebuy().setDefaultRebuy(getJSONDouble(rebuy, RULES_MAX_BUYIN));
			double defaultRebuy = getJSONDouble(rebuy, RULES_DEFAULT_BUYIN);
			// A missing default key reads as 0, so only a positive value overrides the maximum.
			if (defaultRebuy > 0) {
				args.getRebuy().setDefaultRebuy(defaultRebuy);
			}
		}

		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		return args;
	}

	/**
	 * Reads the full table snapshot, used both for state sync and for the local player's own join.
	 * This includes players, pots, table cards, turn choices, a showdown flag, rebuy limits,
	 * spectators and the common round fields.
	 */
	public static EventArgs networkServerSyncDataArrived(JSONObject properties) {

		NetworkServerSyncDataArrivedArgs args = new NetworkServerSyncDataArrivedArgs();

		args.setDealer(getJSONInt(properties, STATE_DEALER_SLOT));
		args.setActive(getJSONInt(properties, STATE_ACTIVE_SLOT));

		JSONArray players = getJSONArray(properties, STATE_PLAYERS);
		if (players != null) {
			for (int i = 0; i < players.length(); i++) {
				JSONObject player = getJSONObject(players, i);
				args.getPlayers().add(parsePlayerState(player));
			}
		}

		JSONArray pots = getJSONArray(properties, STATE_TABLE_POTS);
		if (pots != null) {
			int potCounter = PotTypeEnum.MainPot.getId();
			// Unlike networkServerEndHand, a fresh TablePot is created only when the pots array
			// exists. Without it, the args keep their own tablePot value.
			args.setTablePot(new TablePot());
			for (int i = 0; i < pots.length(); i++) {
				String pot = getJSONString(pots, i);
				if (!"".equals(pot)) {
					args.getTablePot().setMoney(Double.parseDouble(pot), PotTypeEnum.getPotType(potCounter));
					potCounter++;
				}
			}
		}

		JSONArray cards = getJSONArray(properties, STATE_TABLE_CARDS);
		if (cards != null) {
			// A fresh CardSetBean is likewise created only when cards are present, so a snapshot
			// without cards leaves tableCards unchanged.
			args.setTableCards(new CardSetBean());
			for (int i = 0; i < cards.length(); i++) {
				String card = getJSONString(cards, i);
				if (!"".equals(card)) {
					args.getTableCards().addCard(new CardBean(Integer.parseInt(card)));
				}
			}
		}

		// instanceof is false for the null that getJSONObject returns on a missing key, so this
		// behaves like a null check.
		if (getJSONObject(properties, STATE_TURN_DATA) instanceof JSONObject) {
			args.setTurns(parseTurnData(getJSONObject(properties, STATE_TURN_DATA)));
		}

		// Showdown is inferred rather than sent. It is set as soon as any parsed player carries a
		// winner context, and the loop stops at the first one.
		for (NetworkServerPlayerState playerState : args.getPlayers()) {
			if (playerState.getWinnerContext() != null) {
				args.setShowdown(true);
				break;
			}
		}
		// Unlike networkServerEndHand, min and max here are each set only when present, and no
		// default rebuy is derived.
		JSONObject rebuy = getJSONObject(properties, STATE_REBUY_INFO);
		if (rebuy != null) {
			args.setRebuy(new NetworkServerRebuyData());
			if ((getJSONString(rebuy, RULES_MIN_BUYIN)) != null) {
				args.getRebuy().setMin(getJSONDouble(rebuy, RULES_MIN_BUYIN));
			}
			// Presence is checked with getJSONString, so a missing max leaves the rebuy's max at
			// its initial value instead of 0.
			if ((getJSONString(rebuy, RULES_MAX_BUYIN)) != null) {
				args.getRebuy().setMax(getJSONDouble(rebuy, RULES_MAX_BUYIN));
			}
		}

		// Each spectator entry is an object from which only the id is taken. An element that is
		// not an object becomes null, and the long lookup on it throws NullPointerException, which
		// makes parseProperties return null.
		JSONArray spectators = getJSONArray(properties, STATE_SPECTATORS);
		if (spectators != null) {
			for (int i = 0; i < spectators.length(); i++) {
				JSONObject spectator = getJSONObject(spectators, i);
				args.getSpectators().add(getJSONLong(spectator, PLAYER_ID));
			}
		}

		// These common fields are read last, after all nested parsing. A missing key gives -1, or
		// 0 for the round bet.
		args.setGameStage(getJSONInt(properties, STATE_GAMESTAGE));
		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));
		return args;
	}

	/**
	 * Reads the per-room timeouts (rebuy, move, start hand, AI move) together with round bet, host
	 * and sequence stamp. A missing timeout becomes -1.
	 */
	public static EventArgs networkOnRoomJoined(JSONObject properties) {

		NetworkOnRoomJoinedArgs args = new NetworkOnRoomJoinedArgs();

		args.setRebuyTimeout(getJSONInt(properties, REBUY_TIMEOUT));
		args.setMoveTimeout(getJSONInt(properties, MOVE_TIMEOUT));
		args.setStartHandTimeout(getJSONInt(properties, START_HAND_TIMEOUT));
		args.setMoveTimeoutAi(getJSONInt(properties, MOVE_TIMEOUT_AI));
		args.setRoundBet(getJSONDouble(properties, STATE_ROUND_BET));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));

		return args;
	}

	/**
	 * A missing or non-boolean result key yields false, which cannot be told apart from a
	 * server-reported failure.
	 */
	public static EventArgs networkOnSendedDeviceToken(JSONObject properties) {
		NetworkOnSendedDeviceTokenArgs args = new NetworkOnSendedDeviceTokenArgs();
		args.setResult(getJSONBoolean(properties, OP_RESULT));
		return args;
	}

	/**
	 * Gives the bonus as the difference between the after and before amounts, and picks the bonus
	 * type from the operation result.
	 */
	public static EventArgs networkOnDailyBonusArrived(JSONObject properties) {

		// Worked example: before 1000 and after 1500 give a bonus of 500. If both keys are
		// missing, the result is 0 - 0 = 0.
		double bonus = getJSONDouble(properties, BONUS_AFTER) - getJSONDouble(properties, BONUS_BEFORE);

		int operationResult = getJSONInt(properties, OP_RESULT);
		NotificationOnBonusArgs bonusArgs;

		// Result 14 selects the VIP bonus type, 13 selects the partner bonus type, and any other
		// value, including -1 for a missing key, falls back to the daily bonus. The raw result is
		// passed along in every case.
		if (operationResult == 14) {
			bonusArgs = new NotificationOnBonusArgs(bonus, GeneralEnums.BonusTypeEnum.BonusTypeVipBonus, operationResult);
		} else if (operationResult == 13) {
			bonusArgs = new NotificationOnBonusArgs(bonus, GeneralEnums.BonusTypeEnum.BonusTypePartnerBonus, operationResult);
		} else {
			bonusArgs = new NotificationOnBonusArgs(bonus, GeneralEnums.BonusTypeEnum.BonusTypeDailyBonus, operationResult);
		}
		return bonusArgs;
	}

	/**
	 * The bankroll bonus is the BANKROLL_VALUE amount itself. No operation result is read, so -1
	 * is passed in its place.
	 */
	public static EventArgs networkOnBankrollBonusArrived(JSONObject properties) {

		return new NotificationOnBonusArgs(getJSONDouble(properties, BANKROLL_VALUE), GeneralEnums.BonusTypeEnum.BonusTypeBankrollBonus, -1);
	}

	/**
	 * The result code goes through NetworkOperationResult and the purchase status through
	 * PurchaseStatusEnum. A missing transaction id stays null.
	 */
	public static EventArgs networkOnPurchaseAccepted(JSONObject properties) {
		NetworkOnPurchaseAcceptedArgs args = new NetworkOnPurchaseAcceptedArgs();
		args.setResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(properties, RECEIPT_RESULT)));
		args.setTransactionId(getJSONString(properties, RECEIPT_ID));
		args.setPurchaseStatus(GeneralEnums.PurchaseStatusEnum.getPurchaseStatusEnum(getJSONInt(properties, PURCHASE_STATUS)));
		return args;
	}

	/**
	 * Unlike networkOnPurchaseAccepted, the receipt result is read here as a boolean, and the
	 * credited amount is included.
	 */
	public static EventArgs networkOnPurchaseVerified(JSONObject properties) {
		NetworkOnPurchaseVerifiedArgs args = new NetworkOnPurchaseVerifiedArgs();
		args.setResult(getJSONBoolean(properties, RECEIPT_RESULT));
		args.setTransactionId(getJSONString(properties, RECEIPT_ID));
		args.setAmount(getJSONDouble(properties, RECEIPT_AMOUNT));
		args.setPurchaseStatus(GeneralEnums.PurchaseStatusEnum.getPurchaseStatusEnum(getJSONInt(properties, PURCHASE_STATUS)));
		return args;
	}

	/**
	 * Chips added are read as an int from RECEIPT_AMOUNT, and the result code goes through
	 * PurchaseResultEnum rather than PurchaseStatusEnum.
	 */
	public static EventArgs networkOnAndroidPurchaseVerified(JSONObject properties) {
		NetworkOnAndroidPurchaseVerifiedArgs args = new NetworkOnAndroidPurchaseVerifiedArgs();
		args.setChipsAdded(getJSONInt(properties, RECEIPT_AMOUNT));
		args.setPurchaseStatus(GeneralEnums.PurchaseResultEnum.getPurchaseStatusEnum(getJSONInt(properties, RECEIPT_RESULT)));
		return args;
	}

	/**
	 * Collects one NetworkProductData per object in the offer array. When the array is absent, the
	 * args are returned with an empty list; both branches return the same object.
	 */
	public static EventArgs networkOnProductsArrived(JSONObject properties) {

		NetworkOnProductsArrivedArgs args = new NetworkOnProductsArrivedArgs();

		JSONArray products = getJSONArray(properties, OFFER_DESCRIPTION);
		if (products != null) {
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = getJSONObject(products, i);
				// instanceof also rejects the null that getJSONObject returns for an element that
				// is not an object, so such entries are skipped rather than failing.
				if (product instanceof JSONObject) {
					args.getProducts().add(parsePurhcaseProduct(product));
				}
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * Same structure as networkOnProductsArrived, but it reads the PRODUCT_MARK array and converts
	 * entries with parseAndroidPurhcaseProduct.
	 */
	public static EventArgs networkOnAndroidProductsArrived(JSONObject properties) {

		NetworkOnAndroidProductsArrivedArgs args = new NetworkOnAndroidProductsArrivedArgs();

		JSONArray products = getJSONArray(properties, PRODUCT_MARK);
		if (products != null) {
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = getJSONObject(products, i);
				if (product instanceof JSONObject) {
					args.getProducts().add(parseAndroidPurhcaseProduct(product));
				}
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * Only the achievement id is read. A missing key gives -1.
	 */
	public static EventArgs networkOnAchievementAdded(JSONObject properties) {
		return new NetworkOnAchievementAddedArgs(getJSONInt(properties, ACHIEVEMENT_ID));
	}

	/**
	 * Reads an overall result code and then one profile per object in the user list, skipping
	 * elements that are not objects.
	 */
	public static EventArgs networkOnProfilesArrived(JSONObject properties) {
		NetworkOnProfilesArrivedArgs args = new NetworkOnProfilesArrivedArgs();
		args.setResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(properties, OP_RESULT)));
		JSONArray users = getJSONArray(properties, USER_LIST);
		if (users != null) {
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = getJSONObject(users, i);
				if (user instanceof JSONObject) {
					args.getProfiles().add(parseProfile(user));
				}
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * Rebuy success is read as a boolean from PLAYER_REBUY_RESULT, along with host and sequence
	 * stamp.
	 */
	public static EventArgs networkServerRebuy(JSONObject properties) {
		NetworkServerRebuyArgs args = new NetworkServerRebuyArgs();
		args.setSuccess(getJSONBoolean(properties, PLAYER_REBUY_RESULT));
		args.setHost(getJSONInt(properties, STATE_HOST));
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));
		return args;
	}

	/**
	 * Converts the disconnect reason. Room and game-set ids are read only for a room-leave reason.
	 */
	public static EventArgs networkServerDisconnected(JSONObject properties) {
		NetworkServerDisconnectedArgs args = new NetworkServerDisconnectedArgs();
		args.setDisconnectReason(NetworkEnums.PlayerDisconnectReason.getPlayerDisconnectReason(getJSONInt(properties,
				PLAYER_DISCONNECT_REASON)));
		// For any other reason, setRoomId and setGameSetId are never called, so those fields keep
		// the args' initial values.
		if (args.getDisconnectReason() == NetworkEnums.PlayerDisconnectReason.RoomLeft) {
			args.setRoomId(getJSONInt(properties, ROOM_ID));
			args.setGameSetId(getJSONInt(properties, GAME_SET_ID));
		}
		args.setSequenceStamp(getJSONLong(properties, STATE_SEQUENCE_STAMP));
		return args;
	}

	/**
	 * Wraps the new bankroll value. A missing key gives 0.
	 */
	public static EventArgs networkServerBankrollChanged(JSONObject properties) throws JSONException {
		return new NetworkServerBankrollChangedArgs(getJSONDouble(properties, BANKROLL_VALUE));
	}

	/**
	 * A missing or non-boolean flag reads as false, meaning the host cannot start.
	 */
	public static EventArgs networkOnCanStartHandStatusChanged(JSONObject properties) {
		NetworkOnCanStartHandStatusChangedArgs args = new NetworkOnCanStartHandStatusChangedArgs();
		args.setCanStart(getJSONBoolean(properties, HOST_CAN_START_HAND));
		args.setHost(getJSONInt(properties, STATE_HOST));
		return args;
	}

	/**
	 * Builds one GameRuleBean per element of the rule list. Tournament details are attached only
	 * to rules that carry a payout array.
	 */
	public static EventArgs networkOnGameRulesArrived(JSONObject properties) {

		NetworkOnGameRulesArrivedArgs args = new NetworkOnGameRulesArrivedArgs();
		JSONArray rules = getJSONArray(properties, GAMESET_DESCLIST);
		if (rules != null) {

			for (int i = 0; i < rules.length(); i++) {
				JSONObject rule = getJSONObject(rules, i);

				TournamentBean tournamentData = null;
				// The payout array marks a tournament rule. Without it, tournamentData stays null
				// and the rule is treated as a plain game set.
				JSONArray rulesPayoutDouble = getJSONArray(rule, RULES_PAYOUT);

				if (rulesPayoutDouble != null) {
					List<Double> payouts = new ArrayList<Double>();
					for (int k = 0; k < rulesPayoutDouble.length(); k++) {
						String rulePayoutDouble = getJSONString(rulesPayoutDouble, k);
						// Payouts arrive as numeric strings. Empty entries are dropped, so
						// ["50","","30"] yields payouts [50.0, 30.0].
						if (!"".equals(rulePayoutDouble)) {
							payouts.add(Double.parseDouble(rulePayoutDouble));
						}
					}
					// Each stage gives a hand count and a minimum buy-in. When the stage array is
					// missing, the tournament gets an empty stage list.
					JSONArray rulesStagesObj = getJSONArray(rule, RULES_STAGES);
					List<TournamentStageBean> stages = new ArrayList<TournamentStageBean>();
					if (rulesStagesObj != null) {
						for (int k = 0; k < rulesStagesObj.length(); k++) {
							JSONObject ruleStagesObj = getJSONObject(rulesStagesObj, k);
							int hands = getJSONInt(ruleStagesObj, RULES_HANDS);
							double minBuyIn = getJSONDouble(ruleStagesObj, RULES_MIN_BUYIN);
							TournamentStageBean stage = new TournamentStageBean(hands, minBuyIn);
							stages.add(stage);
						}
					}
					// Chips given inside the tournament. A missing key gives 0.
					double inGameChips = getJSONDouble(rule, RULES_IN_GAME_CHIPS);
					tournamentData = new TournamentBean(payouts, inGameChips, stages);
				}

				// Every rule element must be an object. A non-object element makes getJSONObject
				// return null, and these lookups then throw NullPointerException, so
				// parseProperties returns null for the whole list.
				int gemeSetId = getJSONInt(rule, GAME_SET_ID);
				double minBuyIn = getJSONDouble(rule, RULES_MIN_BUYIN);
				LimitEnum limitEnum = LimitEnum.getLimitType(getJSONInt(rule, RULES_LIMIT_TYPE));

				GameRuleBean gameRuleBeen = new GameRuleBean(gemeSetId, minBuyIn, limitEnum, tournamentData);
				args.getGameRules().add(gameRuleBeen);
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * Reads one description per game set: whether the player can play, the minimum buy-in, the id
	 * and the player count. An absent list gives an empty args list.
	 */
	public static EventArgs networkOnGameRuleDescriptionsArrived(JSONObject properties) {
		NetworkOnGameRuleDescriptionsArrivedArgs args = new NetworkOnGameRuleDescriptionsArrivedArgs();
		JSONArray descriptions = getJSONArray(properties, GAME_SET_LIST);
		if (descriptions != null) {
			for (int i = 0; i < descriptions.length(); i++) {
				JSONObject desc = getJSONObject(descriptions, i);
				NetworkGameRuleDescriptionData networkGameRuleDescriptionData = new NetworkGameRuleDescriptionData();
				networkGameRuleDescriptionData.setCanPlay(getJSONBoolean(desc, CAN_PLAY));
				networkGameRuleDescriptionData.setMinBuyin(getJSONDouble(desc, RULES_MIN_BUYIN));
				networkGameRuleDescriptionData.setGameSetId(getJSONInt(desc, GAME_SET_ID));
				networkGameRuleDescriptionData.setPlayerCount(getJSONInt(desc, PLAYER_COUNT));
				args.getGameRuleDescriptions().add(networkGameRuleDescriptionData);
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * The match result is read as a boolean. Details are attached only when the payload names a
	 * game set.
	 */
	public static EventArgs networkOnMatchmakingResultArrived(JSONObject properties) {
		NetworkOnMatchmakingResultArrivedArgs args = new NetworkOnMatchmakingResultArrivedArgs();
		args.setResult(getJSONBoolean(properties, MATCH_RESULT));
		// getJSONString is used purely as a presence test for the game-set key. Without it, no
		// description is attached.
		if (getJSONString(properties, GAME_SET_ID) != null) {
			NetworkGameRuleDescriptionData networkGameRuleDescriptionData = new NetworkGameRuleDescriptionData();
			networkGameRuleDescriptionData.setGameSetId(getJSONInt(properties, GAME_SET_ID));
			networkGameRuleDescriptionData.setMinBuyin(getJSONDouble(properties, RULES_MIN_BUYIN));
			args.setDesc(networkGameRuleDescriptionData);
		}
		return args;
	}

	/**
	 * Only the spectator id is read, as a long. A missing key gives -1.
	 */
	public static EventArgs networkOnSpectatorJoined(JSONObject properties) {
		NetworkOnSpectatorJoinedArgs args = new NetworkOnSpectatorJoinedArgs();
		args.setSpectatorId(getJSONLong(properties, SPECTATOR_ID));
		return args;
	}

	/**
	 * Mirrors networkOnSpectatorJoined for a leaving spectator.
	 */
	public static EventArgs networkOnSpectatorLeft(JSONObject properties) {
		NetworkOnSpectatorLeftArgs args = new NetworkOnSpectatorLeftArgs();
		args.setSpectatorId(getJSONLong(properties, SPECTATOR_ID));
		return args;
	}

	/**
	 * Reads one page of the table list: page number, total pages, time stamp, and for each room
	 * its id, seated players, join flags and seed.
	 */
	public static EventArgs networkTablesArrived(JSONObject properties) {
		NetworkTablesArrivedArgs args = new NetworkTablesArrivedArgs();
		args.setPage(getJSONInt(properties, PAGE_NUM));
		args.setTotalPages(getJSONInt(properties, PAGE_TOTAL));
		// The time stamp is read as an int under the same key that networkTablesRequest sends.
		args.setTimeStamp(getJSONInt(properties, TIME_STAMP));
		JSONArray rooms = getJSONArray(properties, ROOM_LIST);
		if (rooms != null) {
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject room = getJSONObject(rooms, i);
				NetworkTablesRoomData networkTablesRoomData = new NetworkTablesRoomData();
				networkTablesRoomData.setRoomId(getJSONInt(room, ROOM_ID));
				// A room without a players array keeps an empty player list. Player ids are longs
				// here, and names are null when missing.
				JSONArray playersList = getJSONArray(room, PLAYERS);
				if (playersList != null) {
					for (int k = 0; k < playersList.length(); k++) {
						JSONObject player = getJSONObject(playersList, k);
						NetworkTablesRoomPlayerData networkTablesRoomPlayerData = new NetworkTablesRoomPlayerData();
						networkTablesRoomPlayerData.setPlayerId(getJSONLong(player, PLAYER_ID));
						networkTablesRoomPlayerData.setName(getJSONString(player, PLAYER_NAME));
						networkTablesRoomData.getPlayers().add(
								networkTablesRoomPlayerData);
					}
				}
				networkTablesRoomData.setCanJoinPlayer(getJSONBoolean(room, CAN_JOIN_PLAYER));
				networkTablesRoomData.setCanJoinSpectator(getJSONBoolean(room, CAN_JOIN_SPECTATOR));
				networkTablesRoomData.setSeed(getJSONInt(room, TABLE_SEED));
				args.getRooms().add(networkTablesRoomData);
			}
			return args;
		} else {
			return args;
		}
	}

	/**
	 * The rebuy amount is read as a double from the same PLAYER_REBUY_RESULT key that
	 * networkServerRebuy reads as a boolean. Each handler reads its own payload.
	 */
	public static EventArgs networkOnPlayerDidRebuy(JSONObject properties) {
		NetworkOnPlayerDidRebuyArgs args = new NetworkOnPlayerDidRebuyArgs();
		args.setPlayerId(getJSONLong(properties, PLAYER_ID));
		args.setRebuy(getJSONDouble(properties, PLAYER_REBUY_RESULT));
		return args;
	}

	/**
	 * A single table description is read straight from the top-level object by parseTableByIdData.
	 */
	public static EventArgs networkOnTableByIdArrived(JSONObject properties) {
		NetworkOnTableByIdArrivedArgs args = new NetworkOnTableByIdArrivedArgs();
		NetworkOnTableByIdData data = parseTableByIdData(properties);
		args.setTable(data);
		return args;
	}

	/**
	 * Entries that are not objects are skipped. The parsed tables are gathered in a local list and
	 * then appended in one addAll, so an absent list leaves the args' list unchanged.
	 */
	public static EventArgs networkOnTablesByIdArrived(JSONObject properties) {
		NetworkOnTablesByIdArrivedArgs args = new NetworkOnTablesByIdArrivedArgs();
		List<NetworkOnTableByIdData> newTables = new ArrayList<NetworkOnTableByIdData>();
		JSONArray roomsList = getJSONArray(properties, ROOM_LIST);
		if (roomsList != null) {
			for (int i = 0; i < roomsList.length(); i++) {
				JSONObject room = getJSONObject(roomsList, i);
				// instanceof also excludes the null returned for a non-object element.
				if (room instanceof JSONObject) {
					NetworkOnTableByIdData data = parseTableByIdData(room);
					newTables.add(data);
				}
			}
		}
		args.getTables().addAll(newTables);
		return args;
	}

	/**
	 * Reads the inviting user's id and name. The table description is attached only when the
	 * nested room object is present, using the same parser as the table-by-id replies.
	 */
	public static EventArgs networkNotificationOnInvatedToPlay(JSONObject properties) {
		NetworkNotificationOnInvitedToPlayArgs args = new NetworkNotificationOnInvitedToPlayArgs();
		args.setUserId(getJSONLong(properties, USER_ID));
		args.setPlayerName(getJSONString(properties, PLAYER_NAME));
		// instanceof doubles as the null check for a missing room object.
		if (getJSONObject(properties, ROOM_DESCRIPTION) instanceof JSONObject) {
			args.setTable(BJEventArgsMapper.parseTableByIdData(getJSONObject(properties, ROOM_DESCRIPTION)));
		}
		return args;
	}

	/**
	 * Reads an overall result plus a per-user result list. The list is built locally and always
	 * set, empty when the payload has no users.
	 */
	public static EventArgs networkNotificationOnInviteResultArrived(JSONObject properties) {
		NetworkNotificationOnInviteResultArrivedArgs args = new NetworkNotificationOnInviteResultArrivedArgs();
		args.setOpResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(properties, OP_RESULT)));
		List<NetworkNotificationInviteResultData> usersList = new ArrayList<NetworkNotificationInviteResultData>();
		JSONArray users = getJSONArray(properties, USER_LIST);
		if (users != null) {
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = getJSONObject(users, i);
				NetworkNotificationInviteResultData result = new NetworkNotificationInviteResultData();
				// User ids are read as ints here, while networkNotificationOnInvatedToPlay reads
				// the same key as a long.
				result.setUserId(getJSONInt(user, USER_ID));
				result.setResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(user, OP_RESULT)));
				usersList.add(result);
			}
		}
		args.setResult(usersList);
		return args;
	}

	/**
	 * A single configuration code is converted through NetworkConfigurationType. A missing key
	 * reaches it as -1.
	 */
	public static EventArgs networkOnConfigurationChanged(JSONObject properties) {
		NetworkOnConfigurationChangedArgs args = new NetworkOnConfigurationChangedArgs();
		args.setConfigurations(NetworkEnums.NetworkConfigurationType.getNetworkConfigurationType(getJSONInt(properties, CONFIG_CHANGE)));
		return args;
	}

	/**
	 * The verification result code is converted through NetworkOperationResult. A missing key
	 * reaches it as -1.
	 */
	public static EventArgs networkOnProtocolVerified(JSONObject properties) {
		NetworkOnProtocolVerifiedArgs args = new NetworkOnProtocolVerifiedArgs();
		args.setResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(properties, OP_RESULT)));
		return args;
	}

	/**
	 * A missing or non-boolean flag gives false.
	 */
	public static EventArgs networkOnVerifyVip(JSONObject properties) throws JSONException {
		NetworkOnVerifyVipUserArgs args = new NetworkOnVerifyVipUserArgs();
		args.setResult(getJSONBoolean(properties, VERIFY_VIP_USER));
		return args;
	}

	// Request

	public static SFSObject networkMessageDoTurn(EventArgs args) {
		// Each builder starts with an empty object, so null args produce an empty request instead
		// of failing.
		SFSObject properties = new SFSObject();
		// The cast throws ClassCastException for any other EventArgs subtype, and parseMapArgs
		// then returns an empty SFSObject.
		NetworkMessageDoTurnArgs messageArgs = (NetworkMessageDoTurnArgs) args;
		if (messageArgs != null) {
			// The stake goes under the bet-value key and the turn type's numeric id under the
			// bet-name key. A null turn would throw here.
			properties.putNumber(RESPONSE_BET_VALUE, messageArgs.getStake());
			properties.putNumber(RESPONSE_BET_NAME, messageArgs.getTurn().getId());
		}
		return properties;
	}

	/**
	 * Sends the game set, buy-in, spectator and force-join flags, and the table seed. The table id
	 * is not included here.
	 */
	public static SFSObject networkMessageJoinTable(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkMessageJoinTableArgs messageArgs = (NetworkMessageJoinTableArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_GAME_SET_ID, messageArgs.getGameSetId());
			properties.putNumber(RESPONSE_BUYIN_VALUE, messageArgs.getBuyin());
			properties.putBool(RESPONSE_SPECTATOR_VALUE, messageArgs.isSpectator());
			properties.putBool(RESPONSE_FORCE_JOIN, messageArgs.isForceJoin());
			properties.putNumber(RESPONSE_TABLE_SEED, messageArgs.getSeed());
		}
		return properties;
	}

	/**
	 * Same fields as networkMessageJoinTable, plus the table id under RESPONSE_TABLE_ID.
	 */
	public static SFSObject networkMessageJoinTableById(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkMessageJoinTableByIdArgs messageArgs = (NetworkMessageJoinTableByIdArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_TABLE_ID, messageArgs.getTableId());
			properties.putNumber(RESPONSE_GAME_SET_ID, messageArgs.getGameSetId());
			properties.putNumber(RESPONSE_BUYIN_VALUE, messageArgs.getBuyin());
			properties.putBool(RESPONSE_SPECTATOR_VALUE, messageArgs.isSpectator());
			properties.putBool(RESPONSE_FORCE_JOIN, messageArgs.isForceJoin());
			properties.putNumber(RESPONSE_TABLE_SEED, messageArgs.getSeed());
		}
		return properties;
	}

	/**
	 * Sends buy-in, spectator and force-join flags and a slot. No table or game-set id is sent,
	 * which leaves the table choice to the server.
	 */
	public static SFSObject networkMessageJoinCurrentTable(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkMessageJoinCurrentTableArgs messageArgs = (NetworkMessageJoinCurrentTableArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_BUYIN_VALUE, messageArgs.getBuyin());
			properties.putBool(RESPONSE_SPECTATOR_VALUE, messageArgs.isSpectator());
			properties.putBool(RESPONSE_FORCE_JOIN, messageArgs.isForceJoin());
			properties.putNumber(RESPONSE_SLOT, messageArgs.getSlot());
		}
		return properties;
	}

	/**
	 * Only the rebuy amount is sent.
	 */
	public static SFSObject networkMessageDoRebuy(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkMessageDoRebuyArgs messageArgs = (NetworkMessageDoRebuyArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_REBUY_VALUE, messageArgs.getRebuy());
		}
		return properties;
	}

	/**
	 * Sends the game set, the page number and the time stamp. The time stamp uses the same key
	 * that networkTablesArrived reads back.
	 */
	public static SFSObject networkTablesRequest(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkTablesRequestArgs messageArgs = (NetworkTablesRequestArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_GAME_SET_ID, messageArgs.getGameSetId());
			properties.putNumber(RESPONSE_PAGE, messageArgs.getPage());
			properties.putNumber(TIME_STAMP, messageArgs.getTimeStamp());
		}
		return properties;
	}

	/**
	 * Only the table id is sent, as a number.
	 */
	public static SFSObject networkTableByIdRequest(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkTableByIdRequestArgs messageArgs = (NetworkTableByIdRequestArgs) args;
		if (messageArgs != null) {
			properties.putNumber(RESPONSE_TABLE_ID, messageArgs.getTableId());
		}
		return properties;
	}

	/**
	 * Joins the requested table ids into one string separated by "=". Worked example: [12, 7, 30]
	 * becomes "12=7=30", and [12] becomes "12".
	 */
	public static SFSObject networkTablesByIdRequest(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkTablesByIdRequestArgs messageArgs = (NetworkTablesByIdRequestArgs) args;
		// An empty list adds no key at all, which leaves an empty request.
		if (messageArgs != null && messageArgs.getTables().size() > 0) {
			int roomId = Integer.parseInt(messageArgs.getTables().get(0)
					.toString());
			StringBuilder rooms = new StringBuilder();
			// The first id is written without a separator and every later one with a leading "=".
			// Each element's toString must parse as an int, otherwise parseMapArgs returns an
			// empty request.
			rooms.append(String.format("%d", roomId));
			for (int i = 1; i < messageArgs.getTables().size(); i++) {
				roomId = Integer.parseInt(messageArgs.getTables().get(i).toString());
				rooms.append(String.format("=%d", roomId));
			}
			// The joined ids are sent as a string under the same key that networkTableByIdRequest
			// uses for a single numeric id.
			properties.put(RESPONSE_TABLE_ID, rooms.toString());
		}
		return properties;
	}

	/**
	 * Sends the invited user ids joined by "=" in the same way as networkTablesByIdRequest,
	 * together with the room id.
	 */
	public static SFSObject networkNotificationInviteToPlay(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkNotificationInviteToPlayArgs messageArgs = (NetworkNotificationInviteToPlayArgs) args;
		if (messageArgs != null) {
			// With no user ids, the user key is omitted but the room id is still sent.
			if (messageArgs.getUserIds().size() > 0) {
				StringBuilder userIds = new StringBuilder();
				int userId = Integer.parseInt(messageArgs.getUserIds().get(0)
						.toString());
				userIds.append(String.format("%d", userId));
				for (int i = 1; i < messageArgs.getUserIds().size(); i++) {
					userId = Integer.parseInt(messageArgs.getUserIds().get(i).toString());
					userIds.append(String.format("=%d", userId));
				}
				properties.put(RESPONSE_USER_ID, userIds.toString());
			}
			// Sent whenever the args are non-null, whether or not any user ids were given.
			properties.putNumber(RESPONSE_TABLE_ID, messageArgs.getRoomId());
		}
		return properties;
	}

	/**
	 * Sends the device token string as is.
	 */
	public static SFSObject networkSendDeviceToken(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkSendDeviceTokenArgs messageArgs = (NetworkSendDeviceTokenArgs) args;
		if (messageArgs != null) {
			properties.put(DEVICE_TOKEN, messageArgs.getDeviceToken());
		}
		return properties;
	}

	/**
	 * Sends the receipt, the transaction id and the product id, each as a string.
	 */
	public static SFSObject networkVerifyPurchase(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkVerifyPurchaseArgs messageArgs = (NetworkVerifyPurchaseArgs) args;
		if (messageArgs != null) {
			properties.put(RESPONSE_PURCHASE_RECEIPT, messageArgs.getTransactionReceipt());
			properties.put(RESPONSE_PURCHASE_TRANSACTION_ID, messageArgs.getTransactionId());
			properties.put(RESPONSE_PURCHASE_AMOUNT, messageArgs.getProductId());
		}
		return properties;
	}

	/**
	 * Sends the transaction id, signature and info as strings, and the billing flag and offer
	 * types as numbers.
	 */
	public static SFSObject networkAndroidVerifyPurchase(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkAndroidVerifyPurchaseArgs messageArgs = (NetworkAndroidVerifyPurchaseArgs) args;
		if (messageArgs != null) {
			properties.put(RESPONSE_PURCHASE_TRANSACTION_ID, messageArgs.getTransactionId());
			properties.put(RESPONSE_PURCHASE_AMOUNT, messageArgs.getTransactionSignature());
			properties.put(RESPONSE_PURCHASE_RECEIPT, messageArgs.getTransactionInfo());
			properties.putNumber(RESPONSE_PURCHASE_USE_BILLING, messageArgs.getGoogleBilling());
			properties.putNumber(RESPONSE_PURCHASE_OFFER_TYPES, messageArgs.getOfferTypes());
		}
		return properties;
	}

	/**
	 * Joins the requested person ids with "=". Worked example: [5, 9] becomes "5=9". An empty list
	 * produces an empty request.
	 */
	public static SFSObject networkRequestProfiles(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkRequestProfilesArgs messageArgs = (NetworkRequestProfilesArgs) args;
		if (messageArgs != null && messageArgs.getPersonsId().size() > 0) {
			StringBuilder personIds = new StringBuilder();
			int personId = Integer.parseInt(messageArgs.getPersonsId().get(0)
					.toString());
			personIds.append(String.format("%d", personId));
			for (int i = 1; i < messageArgs.getPersonsId().size(); i++) {
				personId = Integer.parseInt(messageArgs.getPersonsId().get(i).toString());
				personIds.append(String.format("=%d", personId));
			}
			properties.put(RESPONSE_USER_ID, personIds.toString());
		}
		return properties;
	}

	/**
	 * Sends only the protocol value.
	 */
	public static SFSObject networkVerifyProtocol(EventArgs args) {
		SFSObject properties = new SFSObject();
		NetworkVerifyProtocolArgs messageArgs = (NetworkVerifyProtocolArgs) args;
		if (messageArgs != null) {
			properties.put(RESPONSE_PROTOCOL, messageArgs.getProtocol());
		}
		return properties;
	}

	// Static Functions
	private static JSONObject getJSONObject(JSONArray array, int index) {
		// Returns null when the element is missing or is not an object. Callers check for null or
		// use instanceof before reading from it.
		JSONObject result;
		try {
			result = array.getJSONObject(index);
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Array element as a string, with "" as the failure value. This is why the array loops skip
	 * entries with "".equals rather than testing for null.
	 */
	private static String getJSONString(JSONArray array, int index) {
		// The empty string is also what an element that was sent as "" looks like. Both cases are
		// skipped the same way.
		String result = "";
		try {
			result = array.getString(index);
		} catch (JSONException e) {
			// ignore
		}
		return result;

	}

	/**
	 * Array element as an int, with -1 when missing. parseCardsSlot uses this to read up to two
	 * point values.
	 */
	private static int getJSONInt(JSONArray array, int index) {
		int result = -1;
		try {
			result = array.getInt(index);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Returns null when the key is missing or does not hold an array. Many handlers treat that
	 * null as "field not sent". Only JSONException is caught, so a null object passed in still
	 * throws NullPointerException.
	 */
	private static JSONArray getJSONArray(JSONObject object, String key) {
		JSONArray result;
		try {
			result = object.getJSONArray(key);
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Returns false when the key is missing or cannot be read as a boolean, so "absent" and
	 * "false" look identical to callers.
	 */
	private static boolean getJSONBoolean(JSONObject object, String key) {
		boolean result = false;
		try {
			result = object.getBoolean(key);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Returns -1 for a missing or unreadable key. A -1 actually sent by the server cannot be told
	 * apart from an absent key.
	 */
	private static int getJSONInt(JSONObject object, String key) {
		int result = -1;
		try {
			result = object.getInt(key);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Returns -1 for a missing or unreadable key, as the int variant does.
	 */
	private static long getJSONLong(JSONObject object, String key) {
		long result = -1;
		try {
			result = object.getLong(key);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Returns 0 for a missing or unreadable key. networkServerEndHand relies on this when it
	 * treats a default buy-in of 0 as not given.
	 */
	private static double getJSONDouble(JSONObject object, String key) {
		double result = 0;
		try {
			result = object.getDouble(key);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Returns null for a missing key or a non-object value. Handlers use that null to decide
	 * whether an optional nested block was sent.
	 */
	private static JSONObject getJSONObject(JSONObject object, String key) {
		JSONObject result;
		try {
			result = object.getJSONObject(key);
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Returns null for a missing key. Several handlers call it only to test whether a key is
	 * present before reading the same key as a number.
	 */
	private static String getJSONString(JSONObject object, String key) {
		String result = null;
		try {
			result = object.getString(key);
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Expands a bitmask of allowed moves into a list of TurnPropertiesBean, in this fixed order:
	 * Hit, Stand, Split, Double, Bet, InsuranceYes, Surrender, SkipRound, InsuranceNo.
	 */
	public static List<TurnPropertiesBean> parseTurnData(JSONObject turnData) {
		// A missing choices key yields -1, which has every bit set, so every turn type below then
		// passes its test.
		int turnChoises = getJSONInt(turnData, STATE_TURN_CHOICES);
		double minBet = getJSONDouble(turnData, PLAYER_MINIMUM_BET);
		double maxBet = getJSONDouble(turnData, PLAYER_MAXIMUM_BET);
		List<TurnPropertiesBean> turns = new ArrayList<TurnPropertiesBean>();

		// A type is offered only when all bits of its id are set in the mask. Worked example: a
		// mask of Hit.getId() | Bet.getId() yields [Hit, Bet(minBet, maxBet)].
		if ((LogicEnums.TurnType.Hit.getId() & turnChoises) == LogicEnums.TurnType.Hit.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Hit));
		}
		if ((LogicEnums.TurnType.Stand.getId() & turnChoises) == LogicEnums.TurnType.Stand.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Stand));
		}
		if ((LogicEnums.TurnType.Split.getId() & turnChoises) == LogicEnums.TurnType.Split.getId()) {
			// Split and Double are built with minBet as both bounds, so their amount is fixed
			// rather than a range.
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Split, minBet, minBet));
		}
		if ((LogicEnums.TurnType.Double.getId() & turnChoises) == LogicEnums.TurnType.Double.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Double, minBet, minBet));
		}
		if ((LogicEnums.TurnType.Bet.getId() & turnChoises) == LogicEnums.TurnType.Bet.getId()) {
			// Bet and InsuranceYes get the range from minBet to maxBet. Both bounds fall back to 0
			// when their keys are missing.
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Bet, minBet, maxBet));
		}
		if ((LogicEnums.TurnType.InsuranceYes.getId() & turnChoises) == LogicEnums.TurnType.InsuranceYes.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.InsuranceYes, minBet, maxBet));
		}
		if ((LogicEnums.TurnType.Surrender.getId() & turnChoises) == LogicEnums.TurnType.Surrender.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.Surrender));
		}
		if ((LogicEnums.TurnType.SkipRound.getId() & turnChoises) == LogicEnums.TurnType.SkipRound.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.SkipRound));
		}
		if ((LogicEnums.TurnType.InsuranceNo.getId() & turnChoises) == LogicEnums.TurnType.InsuranceNo.getId()) {
			turns.add(new TurnPropertiesBean(LogicEnums.TurnType.InsuranceNo));
		}

		// The list is never null. It is empty when no type's bits match the mask.
		return turns;
	}

	/**
	 * Builds one player's state: bet, hand combination, card slots, optional winner context,
	 * status and last status, id, name, seat slot, pot, last bet, active card set, optional turn
	 * choices, insurance bet and optional last move.
	 */
	private static NetworkServerPlayerState parsePlayerState(JSONObject player) {
		NetworkServerPlayerState state = new NetworkServerPlayerState();
		state.setBet(getJSONDouble(player, PLAYER_BET));
		state.setHandCombination(handCodeToHandCombination(getJSONInt(player, PLAYER_HAND_CODE)));

		// Each slot element is handed to parseCardsSlot as it is. A non-object element arrives
		// there as null and throws, which makes parseProperties return null.
		JSONArray cardslots = getJSONArray(player, PLAYER_CARD_SLOT);
		if (cardslots != null) {
			for (int i = 0; i < cardslots.length(); i++) {
				state.addCardsSlot(parseCardsSlot(getJSONObject(cardslots, i)));
			}
		}

		// Winner context is present only when the server sends results for this player.
		// networkServerSyncDataArrived uses its presence to set the showdown flag.
		if (getJSONObject(player, PLAYER_WINNER_CONTEXT) != null) {
			state.setWinnerContext(parseWinnerContext(getJSONObject(player, PLAYER_WINNER_CONTEXT)));
		}
		// Status codes go through playerStateToPlayerStatus. A missing key arrives as -1.
		state.setStatus(playerStateToPlayerStatus(getJSONInt(player, PLAYER_STATE)));
		state.setPlayerId(getJSONInt(player, PLAYER_ID));
		state.setPlayerName(getJSONString(player, PLAYER_NAME));
		state.setSlot(getJSONInt(player, PLAYER_SLOT));
		state.setPot(getJSONDouble(player, PLAYER_POT));
		state.setPlayerLastBet(getJSONDouble(player, PLAYER_LAST_BET));
		state.setActiveCardsSetId(getJSONInt(player, ACTIVE_CARDS_SET_ID));
		state.setLastStatus(playerStateToPlayerStatus(getJSONInt(player, PLAYER_LAST_STATE)));
		// Turn data comes only with the players that have a turn.
		if (getJSONObject(player, STATE_TURN_DATA) != null) {
			state.setTurns(parseTurnData(getJSONObject(player, STATE_TURN_DATA)));
		}
		state.setInsuranceBet(getJSONDouble(player, PLAYER_INSURANCE_BET));
		// The last move is optional. When present, its numeric move id is mapped back to a
		// TurnType and its amount is read, with 0 when missing.
		JSONObject lastMove = getJSONObject(player, LAST_PLAYER_MOVE);
		if (lastMove != null) {
			state.setLastPlayerMoveName(LogicEnums.TurnType.getTurnTypeById((getJSONInt(lastMove, LAST_PLAYER_MOVE_NAME))));
			state.setLastPlayerMoveAmount(getJSONDouble(lastMove, LAST_PLAYER_MOVE_AMOUNT));
		}
		state.setHandCombination(handCodeToHandCombination(getJSONInt(player, PLAYER_HAND_CODE)));

		return state;
	}

	/**
	 * Builds one card slot: its id, its bet read as an int, its hand combination, its slot state,
	 * up to two point totals, and its cards.
	 */
	private static NetworkServerPlayerSlot parseCardsSlot(JSONObject cardSlot) {
		NetworkServerPlayerSlot playerSlot = new NetworkServerPlayerSlot();
		playerSlot.setSlotId(getJSONInt(cardSlot, CARD_SLOT_ID));
		playerSlot.setSlotBet(getJSONInt(cardSlot, PLAYER_BET));
		playerSlot.setHandCombination(handCodeToHandCombination(getJSONInt(cardSlot, PLAYER_HAND_CODE)));
		playerSlot.setSlotState(slotStateCodeToSlotState(getJSONInt(cardSlot, CARD_SLOT_STATE)));

		JSONArray slotPoints = getJSONArray(cardSlot, SLOT_POINTS);
		if (slotPoints != null) {
			// Only the first two entries are read, and a missing one becomes -1. Worked example:
			// [7, 17] gives {7, 17}, and [21] gives {21, -1}.
			int points[] = {getJSONInt(slotPoints, 0), getJSONInt(slotPoints, 1) };
			playerSlot.setPoints(points);
		}

		// Card codes are numeric strings. Empty entries are skipped and the rest are added to the
		// slot's own card set.
		JSONArray cards = getJSONArray(cardSlot, PLAYER_CARDS);
		if (cards != null) {
			for (int i = 0; i < cards.length(); i++) {
				String card = getJSONString(cards, i);
				if (!"".equals(card)) {
					CardBean cardBean = new CardBean(Integer.parseInt(card));
					playerSlot.getCardSet().addCard(cardBean);
				}
			}
		}

		return playerSlot;

	}

	/**
	 * Collects a player's winning cards, one PotBean per won pot, and the player's status before
	 * the win.
	 */
	private static WinnerContext parseWinnerContext(JSONObject winnerContext) {

		WinnerContext context = new WinnerContext();

		JSONObject winnerContextCards = getJSONObject(winnerContext, PLAYER_WINNER_CONTEXT_CARDS);
		if (winnerContextCards != null) {
			context.setContextCards(parseContextCards(winnerContextCards));
		}

		JSONArray winnerContextPots = getJSONArray(winnerContext, PLAYER_WINNER_CONTEXT_POTS);
		if (winnerContextPots != null) {
			for (int i = 0; i < winnerContextPots.length(); i++) {
				JSONObject winnerContextPot = getJSONObject(winnerContextPots, i);
				context.getPots().add(parseContextPot(winnerContextPot));
			}
		}
		// The status before the win is converted like the other player statuses. A missing key
		// arrives as -1.
		context.setStatusBefore(playerStateToPlayerStatus(getJSONInt(winnerContext, PLAYER_WINNING_STATE_BEFORE)));
		return context;

	}

	/**
	 * Reads the kicker cards and the winning cards into separate card sets, plus the hand
	 * combination code.
	 */
	private static WinnerContextCards parseContextCards(JSONObject winnerContextCards) {
		WinnerContextCards contextCards = new WinnerContextCards();
		// A new kicker set is created only when the array exists. Otherwise the context's kicker
		// value is left as it was initialised.
		JSONArray kickers = getJSONArray(winnerContextCards, PLAYER_WINNING_CARDS_KICKER);
		if (kickers != null) {
			contextCards.setKickers(new CardSetBean());
			for (int i = 0; i < kickers.length(); i++) {
				String kicker = getJSONString(kickers, i);
				if (!"".equals(kicker)) {
					contextCards.getKickers().addCard(new CardBean(Integer.parseInt(kicker)));
				}
			}
		}

		JSONArray cards = getJSONArray(winnerContextCards, PLAYER_WINNING_CARDS);
		if (cards != null) {
			contextCards.setCards(new CardSetBean());
			for (int i = 0; i < cards.length(); i++) {
				String card = getJSONString(cards, i);
				if (!"".equals(card)) {
					contextCards.getCards().addCard(new CardBean(Integer.parseInt(card)));
				}
			}
		}

		// The hand combination code is mapped straight through the HandCombination lookup rather
		// than handCodeToHandCombination. A missing key arrives as -1.
		contextCards.setHandCombination(LogicEnums.HandCombination.getHandCombination(getJSONInt(winnerContextCards,
				PLAYER_WINNING_CARDS_CODE)));
		return contextCards;
	}

	/**
	 * The pot type comes from the PLAYER_POT value in this entry and the won amount from
	 * PLAYER_WINNING. A missing amount becomes 0.
	 */
	public static PotBean parseContextPot(JSONObject winnerContextPot) {
		PotBean pot = new PotBean(PotTypeEnum.getPotType(getJSONInt(winnerContextPot, PLAYER_POT)));
		pot.setMoney(getJSONDouble(winnerContextPot, PLAYER_WINNING));
		return pot;

	}

	/**
	 * Wraps the hand code lookup. It is used by parsePlayerState, parseCardsSlot,
	 * parseChangedBettingRound and parseProfile.
	 */
	public static LogicEnums.HandCombination handCodeToHandCombination(int handCode) {
		return LogicEnums.HandCombination.getHandCombination(handCode);
	}

	/**
	 * Wraps the slot state lookup used by parseCardsSlot.
	 */
	public static LogicEnums.SlotState slotStateCodeToSlotState(int slotCode) {
		return LogicEnums.SlotState.getslotState(slotCode);
	}

	/**
	 * Wraps the player status lookup used by parsePlayerState and parseWinnerContext.
	 */
	public static LogicEnums.PlayerStatus playerStateToPlayerStatus(int state) {
		return LogicEnums.PlayerStatus.getPlayerStatus(state);
	}

	/**
	 * Reads a new betting round from whichever object holds it. That is the top-level payload in
	 * networkServerPlayerDidTurn and the nested turn result in networkServerPlayerDoTurn.
	 */
	public static ChangedBettingRound parseChangedBettingRound(JSONObject bettingRound) {
		ChangedBettingRound round = new ChangedBettingRound();
		round.setDealer(getJSONInt(bettingRound, STATE_DEALER_SLOT));
		round.setGamestage(getJSONInt(bettingRound, STATE_GAMESTAGE));
		round.setHandCombination(handCodeToHandCombination(getJSONInt(bettingRound, PLAYER_HAND_CODE)));
		// Pots are assigned to pot types in the same way as in networkServerEndHand: the main pot
		// first, then the type id advances once per non-empty entry.
		int potCounter = PotTypeEnum.MainPot.getId();
		JSONArray pots = getJSONArray(bettingRound, STATE_TABLE_POTS);
		if (pots != null) {
			for (int i = 0; i < pots.length(); i++) {
				String pot = getJSONString(pots, i);
				if (!"".equals(pot)) {
					round.getTablePots().setMoney(Double.parseDouble(pot), PotTypeEnum.getPotType(potCounter));
					potCounter++;
				}
			}
		}

		JSONArray cards = getJSONArray(bettingRound, STATE_TABLE_CARDS);
		if (cards != null) {

			for (int i = 0; i < cards.length(); i++) {
				String card = getJSONString(cards, i);
				if (!"".equals(card)) {
					round.getTableCards().addCard(new CardBean(Integer.parseInt(card)));
				}
			}
		}
		return round;
	}

	/**
	 * Reads one table description. It serves the single-table reply, each entry of the multi-table
	 * reply and the table inside an invitation. The game-set id here is read from
	 * RULES_GAME_SET_ID rather than GAME_SET_ID.
	 */
	public static NetworkOnTableByIdData parseTableByIdData(JSONObject data) {
		NetworkOnTableByIdData networkOnTableByIdData = new NetworkOnTableByIdData();
		networkOnTableByIdData.setTableId(getJSONInt(data, ROOM_ID));
		networkOnTableByIdData.setGameSetId(getJSONInt(data, RULES_GAME_SET_ID));
		networkOnTableByIdData.setCanJoinPlayer(getJSONBoolean(data, CAN_JOIN_PLAYER));
		networkOnTableByIdData.setCanJoinSpectator(getJSONBoolean(data, CAN_JOIN_SPECTATOR));
		networkOnTableByIdData.setFreePlayerSlots(getJSONInt(data, FREE_PLAYER_SLOTS));
		networkOnTableByIdData.setFreeSpectatorSlots(getJSONInt(data, FREE_SPECTATOR_SLOTS));
		networkOnTableByIdData.setMinBuyin(getJSONDouble(data, RULES_MIN_BUYIN));
		networkOnTableByIdData.setMaxBuyin(getJSONDouble(data, RULES_MAX_BUYIN));
		networkOnTableByIdData.setMatchResult(getJSONInt(data, MATCH_RESULT));
		return networkOnTableByIdData;
	}

	/**
	 * Reads one offer: its boolean status, its string product id (null when missing) and its int
	 * mark (-1 when missing).
	 */
	public static NetworkProductData parsePurhcaseProduct(JSONObject data) {
		NetworkProductData networkProductData = new NetworkProductData();
		networkProductData.setStatus(getJSONBoolean(data, OFFER_STATUS));
		networkProductData.setProductId(getJSONString(data, OFFER_ID));
		networkProductData.setMark(getJSONInt(data, PURCHASE_MARK));
		return networkProductData;
	}

	public static NetworkAndroidProductData parseAndroidPurhcaseProduct(JSONObject data) {
		NetworkAndroidProductData networkProductData = new NetworkAndroidProductData();
		return networkProductData;
	}

	/**
	 * Builds one profile entry from a user object: person id, per-user result, bankroll, counters,
	 * biggest pot and win, biggest hand converted through handCodeToHandCombination, time played
	 * and achievement count. Missing values fall back to the helper defaults.
	 */
	private static NetworkProfileData parseProfile(JSONObject data) {
		NetworkProfileData networkProfileData = new NetworkProfileData();
		networkProfileData.setPersonId(getJSONInt(data, USER_ID));
		networkProfileData.setResult(NetworkEnums.NetworkOperationResult.getNetworkOperationResult(getJSONInt(data, OP_RESULT)));
		networkProfileData.setBankroll(getJSONDouble(data, BANKROLL_VALUE));
		networkProfileData.setFoldCount(getJSONInt(data, WIN_COUNT));
		networkProfileData.setWinCount(getJSONInt(data, WIN_COUNT));
		networkProfileData.setLostCount(getJSONInt(data, WIN_COUNT));
		networkProfileData.setBiggestPot(getJSONDouble(data, BIGGEST_POT));
		networkProfileData.setBiggestWin(getJSONDouble(data, BIGGEST_WIN));
		networkProfileData.setHandCombination(handCodeToHandCombination(getJSONInt(data, BIGGEST_HAND)));
		networkProfileData.setTimePlayed(getJSONDouble(data, TIME_PLAYED));
		networkProfileData.setAchievementCount(getJSONInt(data, ACHIEVEMENT_COUNT));
		return networkProfileData;
	}

}
