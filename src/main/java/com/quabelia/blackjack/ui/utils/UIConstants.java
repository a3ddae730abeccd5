package com.quabelia.blackjack.ui.utils;

public class UIConstants {
    public static final int CARD_HIGHLIGHTING_DURATION = 600;//duration of flashing highlight possible card for split for player
    public static final int CARD_HIGHLIGHTING_DELAY = 150; // delay from start of highlight one card till highlight new one

    public static final long BETTING_ROUND_CHANGED_DELAY = 100;//delay on waiting player actual bets for awarding current betting deals;
    public static final int PLAYER_CHIPS_MOVE_TO_POT_DURATION = 1000; //duration of animation chips move to pot;

    public static final int TABLE_CARD_DEALING_DURATION = 40; // duration of animation deal card to the table
    public static final int TABLE_CARD_DEALING_DELAY = 200; //delay between first card animation deal and second card animation deal to the table

    public static final long PLAYER_CARD_DEALING_DURATION = 500; //duration of animation deal card for player
    public static final long PLAYER_CARD_DEALING_DELAY = 250; //delay between animation deals cards for player

    public static final int CHAT_HISTORY_SIZE = 42; //max chat history size

    public static final long CHAT_MESSAGE_VISIBLE_DURATION = 7000; //duration of chat message visible

    public static final int SMALL_CHAT_MESSAGE_MIN_SIZE = 10;

    public static final int MIDDLE_CHAT_MESSAGE_MIN_SIZE = 23;

    public static final long TABLES_EMPTY_HUD_SCALE = 500;

    public static final long TABLES_NORMAL_HUD_SCALE = 1000;

    public static final long TABLES_EMPTY_TABLE_HUD_SCALE = 800;

    public static final long WINNER_HUD_MONEY_MOVE_DURATION = 1250;
    public static final long WINNER_HUD_MONEY_MOVE_DELAY = 500;
    public static final long WINNER_HUD_MONEY_HIDE_DURATION = 1000;
    public static final long WINNER_HUD_MONEY_HIDE_DELAY = 1000;

    /**
     * Dialog identifiers; negative values.
     */
    public static final int PLAY_PHONE_DIALOG = -1;
    public static final int INVITE_DIALOG = -314;

    public static final int VIP_BONUS = 14;
    public static final int PARTER_BONUS = 13;
}
