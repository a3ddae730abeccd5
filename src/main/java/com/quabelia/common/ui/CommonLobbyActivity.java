/*
 * Runs the lobby screen. It shows the local player's name, chips, avatar, VIP section, online
 * counts and friend galleries, and it starts matches through quick match, the tables screen or an
 * accepted invitation. Event-bus callbacks, subscribed in onStart, feed it updates, and handlers
 * post their view work through runOnUiThread. The changeActivity flag is set when the lobby hands
 * over to the table or tables screen and cleared in onResume. That flag decides whether onPause
 * and onStop tear down subscriptions, views and dialogs, and whether onNewIntent rebuilds the
 * layout through init. Friend galleries are built by an AsyncLoadList, and only one runs at a
 * time.
 */
package com.quabelia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.SocialPersonsComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.network.NetworkInfoComponent;
import com.quabelia.blackjack.ui.controls.PlayerGalleryView;
import com.quabelia.blackjack.ui.dialogs.DailyBonusDialog;
import com.quabelia.blackjack.ui.dialogs.GameSettingsDialog;
import com.quabelia.blackjack.ui.dialogs.GetMoreChipsDialog;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.blackjack.ui.dialogs.PlayerProfileDialog;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.IProceedable;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.CommonGameApp;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NotificationEvents;
import com.quabelia.common.event.PlayersEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnQuickMatchArgs;
import com.quabelia.common.event.eventargs.NotificationOnBonusArgs;
import com.quabelia.common.event.eventargs.NotificationOnInvitedToPlayArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsChangedArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsUpdatingArgs;
import com.quabelia.common.event.eventargs.PlayerBankrollChangedArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNInfoPanelAchievement;
import com.quabelia.multinet.MNInfoPanelHighScore;
import com.quabelia.multinet.MNInfoPanelNetwork;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonLobbyActivity extends Activity implements View.OnClickListener, IDismissDialogHandler, IImageLoaderHandler, IProceedable {

    /**
     * Index of the flipper's root page. Back exits the app only while this page shows, and a
     * failed match returns the flipper to it.
     */
    private final int ROOT_CHIELD_SHOW = 0;
    /**
     * Event names passed to FlurryAgent.logEvent by the Get Chips, Play Now and Tables handlers
     * and by onInvited.
     */
    private final String FLURRY_EVENT_GETCHIPS = "poker.android.mainmenu.getchips";
    private final String FLURRY_EVENT_PLAYNOW = "poker.android.mainmenu.playnow";
    private final String FLURRY_EVENT_TABLES = "poker.android.mainmenu.tables";
    private final String FLURRY_EVENT_INVITEFRIENDS = "poker.android.mainmenu.invitefriends";

    //views
    private TextView localPlayerName;
    private TextView localPlayerMoney;
    private TextView labelOnlineNumber;
    private TextView labelOnlineTitle;
    private TextView labelTitleOnline;
    private TextView labelNumberOnline;
    private RadioButton friendsOnline;
    private LinearLayout custGallery;
    private LinearLayout custOnlineGallery;
    private ImageView imageAvatar;
    private ProgressBar progressBar;
    private HorizontalScrollView onlineFriendsScroll;
    private HorizontalScrollView allFriendsScroll;
    private ViewFlipper flipperView;
    /**
     * The running friend-list loader. While it is non-null, populateLeaderBoard starts no second
     * load. It is cleared in onPostExecute and onStop.
     */
    private AsyncLoadList asyncTask;
    private Button playNowButton;

    /**
     * Kept so that onPause and the next onCreateDialog for the chips dialog can cancel the
     * instance that is already open.
     */
    private GetMoreChipsDialog getMoreChipsDialog;

    /**
     * The pending invitation. onInvited sets it and onPrepareDialog reads it for the invite
     * dialog. Either button of that dialog clears it.
     */
    private NotificationOnInvitedToPlayArgs nargs;

    /**
     * Person shown by the profile dialog. A gallery tile click sets it just before showDialog, and
     * onPrepareDialog hands it to the dialog.
     */
    private long personId = 0;

    /**
     * True from the moment the lobby hands over to another screen until onResume. It gates the
     * teardown in onPause and onStop and the rebuild in onNewIntent.
     */
    private boolean changeActivity = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_root);

        init();

        BlackJackGameApp.getInstance().initAdROIt(this);

        // The screen-dim wake lock is only created here and stored on the app object. This class
        // releases it in onKeyDown when Back exits.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "");
        BlackJackGameApp.getInstance().setWakeLock(wl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PLog.i("LobbyActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Views are looked up again only when the lobby is returning from another screen. In that
        // case onStop has already nulled them and emptied the flipper, so the layout is set again.
        if (changeActivity) {
            setContentView(R.layout.activity_root);
            init();
            // If the game table screen is still marked as showing, the lobby passes control
            // straight back to it.
            if (BlackJackGameApp.getInstance().isGameTableActivityShow()) {
                BlackJackGameApp.getInstance().showGameTableActivity();
            }
        }
    }

    /**
     * Looks up every view field, wires the friends radio group and registers this activity with
     * the app. It runs from onCreate and again from onNewIntent after onStop has nulled the
     * fields, so every view field used later must be assigned here.
     */
    private void init() {
        playNowButton = (Button) findViewById(R.id.playNowButton);
        localPlayerName = (TextView) findViewById(R.id.player_name);
        localPlayerMoney = (TextView) findViewById(R.id.player_chips);
        labelOnlineNumber = (TextView) findViewById(R.id.numPlayers);
        labelOnlineTitle = (TextView) findViewById(R.id.playersText);
        imageAvatar = (ImageView) findViewById(R.id.avatar);
        custGallery = (LinearLayout) findViewById(R.id.friends_gallery);
        custOnlineGallery = (LinearLayout) findViewById(R.id.friends_online_gallery);
        allFriendsScroll = (HorizontalScrollView) findViewById(R.id.all_friends_scroll);
        onlineFriendsScroll = (HorizontalScrollView) findViewById(R.id.online_friends_scroll);
        progressBar = (ProgressBar) findViewById(R.id.friendsProgress);
        RadioGroup radioGroupFriends = (RadioGroup)findViewById(R.id.radioGroupFriends);
        // Each change shows one friends scroller and hides the other. INVISIBLE keeps both laid
        // out in the same space.
        radioGroupFriends.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(friendsOnline.isChecked()){
                    onlineFriendsScroll.setVisibility(View.VISIBLE);
                    allFriendsScroll.setVisibility(View.INVISIBLE);
                }else{
                    allFriendsScroll.setVisibility(View.VISIBLE);
                    onlineFriendsScroll.setVisibility(View.INVISIBLE);
                }
            }
        });
        RadioButton lobbyFriendsAll = (RadioButton)findViewById(R.id.lobbyFriendsAll);
        // Clicks on the two radio buttons only play a sound through onClick. The scroller switch
        // is done by the checked-change listener above.
        lobbyFriendsAll.setOnClickListener(this);
        friendsOnline = (RadioButton)findViewById(R.id.lobbyFriendsOnline);
        friendsOnline.setOnClickListener(this);
        labelTitleOnline = (TextView)findViewById(R.id.labelTitleOnline);
        labelNumberOnline = (TextView)findViewById(R.id.labelNumberOnline);
        flipperView = (ViewFlipper) findViewById(R.id.rootFlipper);
        flipperView.setDisplayedChild(ROOT_CHIELD_SHOW);

        CommonGameApp.getInstance().setLobbyActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The info panels are bound on every resume. They are unbound with a null view in onPause
        // only when the lobby is being left.
        MNInfoPanelAchievement.bind(this);
        MNInfoPanelHighScore.bind(this);
        MNInfoPanelNetwork.bind(this);

        MediaController.getInstance().resumeMusic();

        // onPlayNow, onTables or onGameStart may have disabled Play Now, so coming back to the
        // lobby enables it again.
        playNowButton.setEnabled(true);

        // Clearing the flag here means that a plain pause, such as the home key, keeps the lobby's
        // views and subscriptions in place.
        setChangeActivity(false);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        CommonGameApp.getInstance().setLobbyActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Pairs with unsubscribeFromEvents in onPause, which runs only when the lobby hands over
        // to another screen.
        subscribeToEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // removeDialog drops each managed dialog, so onCreateDialog builds a fresh one the next
        // time it is shown.
        removeDialog(R.layout.dialog_player_profile);
        removeDialog(R.layout.dialog_get_more_chips);
        removeDialog(R.layout.dialog_settings);
        removeDialog(UIConstants.INVITE_DIALOG);
        removeDialog(R.string.message_dialog_notexist_table_title);

        MediaController.getInstance().pauseMusic();

        // Teardown while another screen takes over: unbind the panels, stop events, cancel a
        // running load, empty the galleries, release the avatar, cancel the chips dialog and
        // unregister the lobby from the app.
        if (isChangeActivity()) {
            MNInfoPanelAchievement.bind((View) null);
            MNInfoPanelHighScore.bind((View) null);
            MNInfoPanelNetwork.bind((View) null);

            unsubscribeFromEvents();

            if (asyncTask != null) {
                asyncTask.cancel(true);
            }

            custGallery.removeAllViews();
            custOnlineGallery.removeAllViews();
            onlineFriendsScroll.removeAllViews();
            allFriendsScroll.removeAllViews();
            if (imageAvatar != null) {
                if (imageAvatar.getDrawable() != null) {
                    // Clearing the drawable's callback detaches the old avatar drawable from the
                    // ImageView that held it.
                    imageAvatar.getDrawable().setCallback(null);
                }
                imageAvatar.setImageDrawable(null);
            }

            if (getMoreChipsDialog != null) {
                getMoreChipsDialog.onCancel(null);
            }

            BlackJackGameApp.getInstance().setLobbyActivity(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The nulled fields and the flipper's pages come back through onNewIntent when the lobby is
        // brought back.
        if (isChangeActivity()) {
            flipperView.removeAllViews();
            localPlayerName = null;
            localPlayerMoney = null;
            labelOnlineNumber = null;
            labelOnlineTitle = null;
            labelTitleOnline = null;
            labelNumberOnline = null;
            friendsOnline = null;
            custGallery = null;
            custOnlineGallery = null;
            imageAvatar = null;
            progressBar = null;
            onlineFriendsScroll = null;
            allFriendsScroll = null;
            flipperView = null;
            // The loader was already cancelled in onPause. Nulling it here lets
            // populateLeaderBoard start a new load after the lobby returns.
            asyncTask = null;
            playNowButton = null;

            getMoreChipsDialog = null;

            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnResult = false;
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back on the root page ends the analytics session, stops notifications, shuts
                    // down the MNDirect session, releases the wake lock and ends the process. On
                    // any other page Back is consumed and nothing else happens. Other keys return
                    // false.
                    if(flipperView.getDisplayedChild() ==  ROOT_CHIELD_SHOW) {

                        FlurryAgent.onEndSession(this);

                        if (BlackJackGameApp.getInstance().getSlinglabs() != null) {
                            BlackJackGameApp.getInstance().getSlinglabs().stopNotifications();
                            BlackJackGameApp.getInstance().setSlinglabs(null);
                        }

                        MNDirect.shutdownSession();

                        BlackJackGameApp.getInstance().setLoginActivity(null);

                        BlackJackGameApp.getInstance().getWakeLock().release();

                        System.exit(1);

                    }
                    returnResult = true;
                    break;
                default:
                    break;
            }
        }
        return returnResult;
    }

    private void subscribeToEvents() {
        // Each event is paired with a handler named by a string. Each string matches a public
        // method of this class.
        EventComponent.getInstance().subscribe(GameEvents.LOGGED_IN, this, "onGameLoggedIn");
        EventComponent.getInstance().subscribe(PlayersEvents.BANKROLL_CHANGED, this, "onPlayerBankrollChanged");
        EventComponent.getInstance().subscribe(MatchMakingEvents.QUICK_MATCH, this, "onTableJoining");
        EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED, this, "onGameTableJoined");
        EventComponent.getInstance().subscribe(MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");
        // Both social events go to onPersonsChanged, whose overloads accept either argument type.
        EventComponent.getInstance().subscribe(GeneralEvents.SOCIAL_UPDATING, this, "onPersonsChanged");
        EventComponent.getInstance().subscribe(GeneralEvents.SOCIAL_CHANGED, this, "onPersonsChanged");
        EventComponent.getInstance().subscribe(GeneralEvents.STATISTIC_CHANGED, this, "onStatisticsChanged");
        EventComponent.getInstance().subscribe(NotificationEvents.INVITED_TO_PLAY, this, "onInvited");
        EventComponent.getInstance().subscribe(UIEvents.GAME_SCREEN_NAVIGATE_STARTED, this, "onGameStart");
        EventComponent.getInstance().subscribe(PlayersEvents.VIP_CHANGED, this, "onVerifyVipUser");
    }

    public void unsubscribeFromEvents() {
        EventComponent.getInstance().unsubscribe(this);
    }

    public void onGameLoggedIn(GameLoggedInArgs args) {
        PlayerBean player = PersonsComponent.getInstance().findLocal();
        if (player != null) {
            MediaController.getInstance().playEffect(MediaController.logIn);

            // The null check covers a login that arrives after onStop has cleared the views. The
            // avatar load reports back through imageLoaded.
            runOnUiThread(new Runnable() {
                public void run() {
                    if(localPlayerName != null) {
                        localPlayerName.setText(player.getName());
                        player.loadAvatar(CommonLobbyActivity.this);
                    }
                }
            });
        }
    }

    /**
     * The quick-match result carries a game set id. Handling it on the UI thread lets
     * proceedWithRuleSelected change the flipper and galleries.
     */
    public void onTableJoining(final MatchmakingOnQuickMatchArgs largs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proceedWithRuleSelected(largs.getGameSetId());
            }
        });
    }

    /**
     * Marks the lobby as leaving before the table screen is shown, so that onPause tears it down.
     * It also asks for a friends refresh on return.
     */
    public void onGameTableJoined(GameTableJoinedArgs args) {
        setChangeActivity(true);
        BlackJackGameApp.getInstance().setBackToLobby(true);
        BlackJackGameApp.getInstance().setNeedToUpdatePersons(true);
        BlackJackGameApp.getInstance().showGameTableActivity();
        BlackJackGameApp.getInstance().setSpectator(args.isSpectator());
    }

    public void onPlayerBankrollChanged(PlayerBankrollChangedArgs args) {
        final PlayerBean player = PersonsComponent.getInstance().findLocal();
        if (player != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The local player's bankroll is shown in the shortened form from
                    // UIUtils.getShortenedNumber.
                    String bankRollStr = UIUtils.getShortenedNumber(player.getBankroll(), true, false);
                    localPlayerMoney.setText(bankRollStr);
                }
            });
        }
    }

    /**
     * Shows the missing-table message, enables Play Now again and returns the flipper to the root
     * page that proceedWithRuleSelected had moved past.
     */
    public void onMatchFailed(MatchmakingOnMatchFailedArgs args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(R.string.message_dialog_notexist_table_title);
                playNowButton.setEnabled(true);
                flipperView.setDisplayedChild(ROOT_CHIELD_SHOW);
            }
        });
    }

    /**
     * Example: one user in game sets the singular player_online title and the number text "1 ".
     * Zero users hide both labels and keep their old text. A null statistic hides both labels.
     */
    public void onStatisticsChanged() {
        runOnUiThread(new Runnable() {
            public void run() {
                NetworkInfoComponent.NetworkStatistic networkStatistic = NetworkInfoComponent.getInstance().getStatistic();
                if (networkStatistic == null) {
                    labelOnlineTitle.setVisibility(View.INVISIBLE);
                    labelOnlineNumber.setVisibility(View.INVISIBLE);
                } else {
                    int onlineUsers = networkStatistic.getOnlineUsersInGame();
                    if (onlineUsers > 0) {
                        labelOnlineTitle.setText((onlineUsers > 1 ? R.string.players_online : R.string.player_online));
                        labelOnlineNumber.setText(String.format("%d ", onlineUsers));
                    }
                    // Visibility is set whether or not the text was changed above.
                    labelOnlineTitle.setVisibility((onlineUsers > 0 ? View.VISIBLE : View.INVISIBLE));
                    labelOnlineNumber.setVisibility((onlineUsers > 0 ? View.VISIBLE : View.INVISIBLE));
                }
            }
        });
    }

    /**
     * Starts a quick match like onPlayNow, but it is driven by an event. The PLAY_PHONE_DIALOG is
     * removed only while the lobby is marked as showing.
     */
    public void onGameStart() {
        runOnUiThread(new Runnable() {
            public void run() {
                playNowButton.setEnabled(false);
                GameComponent.getInstance().quickMatch();
                if(BlackJackGameApp.getInstance().isLobbyActivityShow()) {
                    removeDialog(UIConstants.PLAY_PHONE_DIALOG);
                }

                TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID");
            }
        });
    }

    public void onPersonsChanged(OnSocialPersonsChangedArgs args) {
        onPersonsChanged();
    }

    public void onPersonsChanged(OnSocialPersonsUpdatingArgs args) {
        onPersonsChanged();
    }

    /**
     * Events that arrive while the social component is busy are ignored. When the need-update flag
     * is set, by onTables or onGameTableJoined, the first idle event requests an update and clears
     * the flag. Later idle events rebuild the galleries.
     */
    public void onPersonsChanged() {
        if (!SocialPersonsComponent.getInstance().isBusy()) {
            if (BlackJackGameApp.getInstance().isNeedToUpdatePersons()) {
                SocialPersonsComponent.getInstance().update();
                BlackJackGameApp.getInstance().setNeedToUpdatePersons(false);
            } else {
                populateLeaderBoard();
            }
        }
    }

    /**
     * Refreshes the rule descriptions, then swaps the VIP section's content for the vip1 or
     * not_vip layout. The choice comes from the local player's VIP state, not from args.
     */
    public void onVerifyVipUser(PlayerBankrollChangedArgs args) {
        GameRulesComponent.getInstance().updateDescriptions();
        final PlayerBean player = PersonsComponent.getInstance().findLocal();
        if (player != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    FrameLayout vip = (FrameLayout) findViewById(R.id.main_vip_section);
                    vip.removeAllViews();
                    LayoutInflater li = (LayoutInflater) CommonLobbyActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v;
                    if (player.isVipUser()) {
                        v = li.inflate(R.layout.vip1, null);
                    } else {
                        v = li.inflate(R.layout.not_vip, null);
                    }
                    vip.addView(v);
                }
            });
        }
    }

    /**
     * Play Now stays disabled until onResume or onMatchFailed enables it again, so a second press
     * cannot start another quick match meanwhile.
     */
    public void onPlayNow(View view) {
        playNowButton.setEnabled(false);
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        GameComponent.getInstance().quickMatch();
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID");
        }
        FlurryAgent.logEvent(FLURRY_EVENT_PLAYNOW);
    }

    public void onBecomeToVip(View view) {
        showDialog(UIConstants.PLAY_PHONE_DIALOG);
        MNDirect.execAppCommand("jumpToBuySubscription", "");
    }

    /**
     * Sets the leaving flag before showing the tables screen, so that onPause tears the lobby
     * down. It also asks for a friends refresh on return.
     */
    public void onTables(View view) {
        PLog.v("Tables Button pressed", "Tables Button pressed");
        setChangeActivity(true);
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        playNowButton.setEnabled(false);
        BlackJackGameApp.getInstance().setNeedToUpdatePersons(true);
        custGallery.removeAllViews();
        custOnlineGallery.removeAllViews();
        BlackJackGameApp.getInstance().showTableJoinActivity();
        FlurryAgent.logEvent(FLURRY_EVENT_TABLES);
    }

    public void onGetMoreChips(View view) {
        FlurryAgent.logEvent(FLURRY_EVENT_GETCHIPS);
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        showDialog(R.layout.dialog_get_more_chips);
    }

    public void onSettings(View view) {
        PLog.v("Settings Button pressed", "Settings Button pressed");
        showDialog(R.layout.dialog_settings);
        MediaController.getInstance().playEffect(MediaController.buttonFocus);
        PLog.v("Settings Button pressed", "Settings Dialog Exit");
    }

    /**
     * The PLAY_PHONE_DIALOG is shown only when the app reports it is not already showing.
     */
    public void showQuabeLiaDialog(View view) {
        if (!BlackJackGameApp.getInstance().isQuabeLiaDialogShow()) {
            showDialog(UIConstants.PLAY_PHONE_DIALOG);
        }
    }

    /**
     * A game set id of -1 shows an unavailable message. Any other id is looked up, and a custom
     * match is requested at that rule's minimum buy-in. The flipper then moves past the root page
     * and both galleries are emptied.
     */
    private void proceedWithRuleSelected(int selectedGamesetId) {
        if (selectedGamesetId == -1) {
            MessageDialog messageDialog = new MessageDialog(CommonLobbyActivity.this);
            messageDialog.setTitle(R.string.message_dialog_unavailable_title);
            messageDialog.setMessage(R.string.message_dialog_unavailable_message);
            messageDialog.setMode(MessageDialog.OK);
            messageDialog.show();
        } else {
            final GameRuleBean selectedGameRule = GameRulesComponent.getInstance().findByGameSetId(selectedGamesetId);
            GameComponent.getInstance().customMatch(new MatchParametersBean(selectedGameRule.getGameSetId(), selectedGameRule.getDescription().getMinBuyin(), false, true));
            flipperView.showNext();
            custGallery.removeAllViews();
            custOnlineGallery.removeAllViews();
        }
    }

    /**
     * Same steps as the private overload, but with parameters the caller builds, as the invitation
     * dialog does with a table id.
     */
    @Override
    public void proceedWithRuleSelected(MatchParametersBean params) {
        GameComponent.getInstance().customMatch(params);
        flipperView.showNext();
        custGallery.removeAllViews();
        custOnlineGallery.removeAllViews();
    }

    /**
     * Builds and shows a DailyBonusDialog from the bonus type and amount. The amount is cast to
     * int, and null args show nothing.
     */
    public void onBonus(final NotificationOnBonusArgs nargs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nargs != null) {
                    DailyBonusDialog bonusDialog = new DailyBonusDialog(CommonLobbyActivity.this, nargs.getBonusType());
                    bonusDialog.setOwnerActivity(CommonLobbyActivity.this);
                    bonusDialog.setType(nargs.getBonusType());
                    bonusDialog.setBonus((int) nargs.getBonus());
                    bonusDialog.show();
                }
            }
        });
    }

    /**
     * Hides both scrollers and shows the progress bar before starting a load. Those views are
     * restored in onPostExecute.
     */
    protected void populateLeaderBoard() {
        runOnUiThread(new Runnable() {
            public void run() {
                // A new load starts only while asyncTask is null. It is cleared when a load ends
                // and in onStop when leaving the lobby.
                if (asyncTask == null) {
                    allFriendsScroll.setVisibility(View.INVISIBLE);
                    onlineFriendsScroll.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    asyncTask = new AsyncLoadList();
                    asyncTask.execute();
                }
            }
        });
    }

    /**
     * Builds gallery tiles for online friends and all friends in doInBackground, then attaches
     * them in onPostExecute on the UI thread. Index 0 of the result holds the online tiles and
     * index 1 the all-friends tiles.
     */
    private class AsyncLoadList extends AsyncTask<Void, Void, List<List<View>>> {

        private int onlineCount = 0;

        @Override
        protected List<List<View>> doInBackground(Void... params) {
            List<List<View>> views = new ArrayList<List<View>>();
            if (!isCancelled()) {
                try {
                    List<SocialPersonBean> allLeaders = SocialPersonsComponent.getInstance().findAll(true);
                    List<SocialPersonBean> onlineLeaders = SocialPersonsComponent.getInstance().findAllOnline();

                    // Example: three online entries give a count of 2. An empty list gives -1,
                    // which updatePersonOnlineText shows as no friends online.
                    onlineCount = onlineLeaders.size() - 1;

                    List<View> listOnlineViews = new ArrayList<View>();
                    listOnlineViews.addAll(createPersonsImageViewList(onlineLeaders));
                    views.add(listOnlineViews);
                    List<View> listAllViews = new ArrayList<View>();
                    listAllViews.addAll(createPersonsImageViewList(allLeaders));
                    views.add(listAllViews);
                } catch (Exception e) {
                }
            }
            return views;
        }

        @Override
        protected void onPostExecute(List<List<View>> result) {
            // Cleared first so that the next populateLeaderBoard can start a load even when the
            // steps below throw.
            asyncTask = null;
            if (!isCancelled()) {
                try {
                    // The null checks skip galleries that onStop has cleared. An empty result
                    // makes get(0) throw, and the catch then leaves the progress bar showing.
                    if (custOnlineGallery != null) {
                        populateGalery(result.get(0), true);
                    }
                    if (custGallery != null) {
                        populateGalery(result.get(1), false);
                    }
                    updatePersonOnlineText(onlineCount);
                    // Only the all-friends scroller is made visible here, whichever radio button
                    // is checked.
                    progressBar.setVisibility(View.INVISIBLE);
                    allFriendsScroll.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Rebuilds one gallery: it empties it, gives each tile a click handler and adds a 4 by 1
         * spacer after each tile. Example: six tiles give twelve children.
         */
        private void populateGalery(List<View> values, boolean isOnlineGallery) {
            if (isOnlineGallery) {
                custOnlineGallery.removeAllViews();
            }else{
                custGallery.removeAllViews();
            }
            for (View v : values) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayerGalleryView is tested first because those tiles also sit in a
                        // List<LinearLayout>. Only the add-friend placeholders reach the second
                        // branch.
                        if (v instanceof PlayerGalleryView) {
                            personId = ((PlayerGalleryView) v).getPerson().getPersonId();
                            showDialog(R.layout.dialog_player_profile);
                            MediaController.getInstance().playEffect(MediaController.buttonFocus);
                        } else if (v instanceof LinearLayout) {
                            MNDirect.execAppCommand("jumpToAddFriends", "");
                            showDialog(UIConstants.PLAY_PHONE_DIALOG);
                            MediaController.getInstance().playEffect(MediaController.buttonFocus);
                        }
                    }
                });
                if (isOnlineGallery) {
                    custOnlineGallery.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    custOnlineGallery.addView(new View(CommonLobbyActivity.this), new ViewGroup.LayoutParams(4, 1));
                }else{
                    custGallery.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    custGallery.addView(new View(CommonLobbyActivity.this), new ViewGroup.LayoutParams(4, 1));
                }
            }
        }
    }

    /**
     * Keeps at most the first 50 persons. Ranks count only persons with a positive bankroll.
     * Example: bankrolls 500, 0 and 200 get ranks 1, none and 2.
     */
    private List<LinearLayout> createPersonsImageViewList(List<SocialPersonBean> personList) {
        if (personList.size() > 50) {
            personList = personList.subList(0, 50);
        }
        List<LinearLayout> result = new ArrayList<LinearLayout>();

        int userRank = 1;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (PersonBean person : personList) {
            PlayerGalleryView personImageView = (PlayerGalleryView) inflater.inflate(R.layout.player_gallery_view, null);
            personImageView.setPerson(person);

            if (person.getBankroll() > 0) {
                personImageView.setRank(userRank++);
            }

            result.add(personImageView);
        }

        int personSize = personList.size();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A row holds 5 tiles on low-density screens and 6 on any denser screen.
        int friendAreaCount = 5;

        if (metrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
            friendAreaCount = 6;
        }

        // pad short lists with "add friend" placeholders up to a full row
        if (personSize < friendAreaCount) {
            // Example: two persons on a 6-tile row get four placeholders, for six tiles. An empty
            // list adds none, because 0 % 6 is 0. Seven persons take the else branch and get one
            // placeholder after them.
            while (personSize % friendAreaCount != 0) {
                LinearLayout addPersonImageView = (LinearLayout) inflater.inflate(R.layout.add_player_gallery_view, null);
                result.add(addPersonImageView);
                ++personSize;
            }
        } else {
            LinearLayout addPersonImageView = (LinearLayout) inflater.inflate(R.layout.add_player_gallery_view, null);
            result.add(addPersonImageView);
        }

        return result;
    }

    /**
     * A count of 1 sets the singular title and more than 1 the plural one. At 0 or below both
     * labels are hidden, but the number text is still set.
     */
    private void updatePersonOnlineText(int count) {
        
        if (count == 1) {
            labelTitleOnline.setText(R.string.friend_online);
        }else if(count > 1) {
        	labelTitleOnline.setText(R.string.friends_online);
        }
        
        labelTitleOnline.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        labelNumberOnline.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        String text = UIUtils.getShortenedNumber(count,false, true);
        labelNumberOnline.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Shared click handler for the two friends radio buttons. It only plays the list-item
        // sound.
        MediaController.getInstance().playEffect(MediaController.listitemFocus);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialog ids reuse layout and string resource ids. The negative ids -1 (QuabeLia dialog)
        // and -314 (invitation) therefore cannot collide with them.
        switch (id) {
            case R.layout.dialog_player_profile:
                dialog = new PlayerProfileDialog(this);
                break;

            case R.layout.dialog_settings:
                dialog = new GameSettingsDialog(this);
                break;

            case R.layout.dialog_get_more_chips:
                // An open chips dialog is cancelled before it is replaced, so the field always
                // tracks the newest one.
                if (getMoreChipsDialog != null) {
                    getMoreChipsDialog.onCancel(null);
                    getMoreChipsDialog = null;
                }

                dialog = new GetMoreChipsDialog(this);
                getMoreChipsDialog = (GetMoreChipsDialog) dialog;
                break;

            case R.string.message_dialog_notexist_table_title:
            case R.string.message_dialog_purchase_failed_title:
                dialog = new MessageDialog(this);
                break;

            case UIConstants.INVITE_DIALOG:
                dialog = new MessageDialog(this);
                break;

            case UIConstants.PLAY_PHONE_DIALOG:
                dialog = new QuabeLiaDialog(this, this);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);

        if (dialogId == R.layout.dialog_player_profile) {
            PlayerProfileDialog pDialog = (PlayerProfileDialog) dialog;
            // Cleared before the new person id is set, so the previous profile's data is not
            // shown.
            pDialog.clear();
            pDialog.setPersonId(personId);
        } else if (dialogId == R.string.message_dialog_purchase_failed_title) {
            MessageDialog messageDialog = ((MessageDialog) dialog);
            messageDialog.setMessage(R.string.message_dialog_quabelia_server_error);
            messageDialog.setTitle(R.string.message_dialog_purchase_failed_title);
            messageDialog.setMode(MessageDialog.OK);

            messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void okButton() {
                }

                @Override
                public void cancelButton() {
                }
            });
        } else if (dialogId == R.layout.dialog_settings) {
            ((GameSettingsDialog) dialog).resetState();
        } else if (dialogId == UIConstants.PLAY_PHONE_DIALOG) {

        } else if (dialogId == R.string.message_dialog_notexist_table_title) {
            MessageDialog messageDialog = ((MessageDialog) dialog);
            messageDialog.setMessage(R.string.message_dialog_notexist_table_msg);
            messageDialog.setTitle(R.string.message_dialog_notexist_table_title);
            messageDialog.setMode(MessageDialog.OK);
        } else if (dialogId == R.layout.dialog_get_more_chips) {
            ((GetMoreChipsDialog) dialog).prepare();
        } else if (dialogId == UIConstants.INVITE_DIALOG) {
            // Relies on nargs set by onInvited before showDialog(UIConstants.INVITE_DIALOG).
            String dialogText = getString(R.string.message_dialog_invited_message, nargs.getSender().getName());
            // OK joins the invited table only if the player can buy in to its game set. Otherwise
            // an out-of-money message is shown. Either way nargs is cleared, so a later OK does
            // nothing.
            final MessageDialog messageDialog = ((MessageDialog) dialog);
            messageDialog.setTitle(R.string.message_dialog_invited_title);
            messageDialog.setMessage(dialogText);
            messageDialog.setMode(MessageDialog.OK_CANCEL);
            messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void okButton() {
                    if (nargs != null) {
                        if (UIUtils.canBuyInTo(nargs.getTable().getGameSetId())) {
                            MatchParametersBean params = new MatchParametersBean(nargs.getTable().getTableId(), nargs.getTable().getGameSetId(), 0, true, true);
                            proceedWithRuleSelected(params);
                        } else {
                        	MessageDialog dialog = new MessageDialog(CommonLobbyActivity.this);
                            dialog.setTitle(R.string.message_dialog_out_money_title);
                            dialog.setMessage(R.string.message_dialog_out_money_invited_msg);
                            dialog.setMode(MessageDialog.OK);
                            dialog.show();
                        }
                        nargs = null;
                    }
                }

                @Override
                public void cancelButton() {
                    nargs = null;
                }
            });
        }
    }

    public void onInvited(NotificationOnInvitedToPlayArgs nargs) {
        // Stored before posting to the UI thread, so onPrepareDialog finds it when the invite
        // dialog is shown.
        this.nargs = nargs;
        runOnUiThread(new Runnable() {
            public void run() {
                FlurryAgent.logEvent(FLURRY_EVENT_INVITEFRIENDS);
                showDialog(UIConstants.INVITE_DIALOG);
            }
        });
    }

    @Override
    public void onDismissModalDialog() {
    }

    @Override
    public void imageLoaded(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (imageAvatar != null) {
                    if (bitmap == null) {
                        imageAvatar.setImageResource(R.drawable.player_r);
                    } else {
                        imageAvatar.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set to true by onTables and onGameTableJoined, and to false by onResume.
     */
    public void setChangeActivity(boolean changeActivity) {
        this.changeActivity = changeActivity;
    }

    public boolean isChangeActivity() {
        return changeActivity;
    }
}
