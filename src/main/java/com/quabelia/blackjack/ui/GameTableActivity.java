/*
 * Builds the blackjack table screen. On creation it sets the table layout, binds each seat's HUD,
 * chip stacks and card slots, the dealer view, the action panels and the animation cards to their
 * views, and attaches the top-bar click handlers. Only after that does it construct GameTableLogic
 * with this activity. The view holders are exposed through the getters. The split flag and the
 * blackjack animation post their view changes through runOnUiThread. clearTable drops the logic
 * and the blackjack image.
 */
package com.quabelia.blackjack.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.GameTableLogic;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.ui.CommonTableActivity;
import com.quabelia.common.ui.gamescreen.AnimationCards;
import com.quabelia.common.ui.gamescreen.ButtonsPanel;
import com.quabelia.common.ui.gamescreen.Cards;
import com.quabelia.common.ui.gamescreen.Chips;
import com.quabelia.common.ui.gamescreen.Dealer;
import com.quabelia.common.ui.gamescreen.GameHud;
import com.quabelia.common.ui.gamescreen.HudTimerView;
import com.quabelia.common.ui.gamescreen.MainGameHud;

public class GameTableActivity extends CommonTableActivity {
	// Local table logic
	private GameTableLogic tableLogic;
	// Table UI elements
	private GameHud[] huds;
	/**
	 * Six hand slots, two per seat: the even index is the seat's single or main hand and the odd
	 * index is its right split hand. The seat is index / 2, so index 3 is player 1's split hand
	 * and index 4 is player 2's main hand.
	 */
	private Chips[] chips;
	/**
	 * Indexed the same way as chips, so chips[i] and cards[i] always belong to the same hand.
	 */
	private Cards[] cards;
	private Dealer dealer;
	private ButtonsPanel buttonsPanel;
	private AnimationCards animationCards;
	// Blackjack Animation Image
	private ImageView imgBlackJack;
	// Layout of main controls
	private FrameLayout m_frameMainControl = null;
	// Padding for main control for single/split cards
	private final float[] m_fPadding = { BlackJackGameApp.getInstance().getApplicationContext().getResources().getDimension(R.dimen.table_control_main_single), BlackJackGameApp.getInstance().getApplicationContext().getResources().getDimension(R.dimen.table_control_main_split) };
	// Flag for split mode of local player
	private boolean m_flagLocalSplit = false;
	
	// _________________________________________________________

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initUIElements, because every findViewById lookup below
		// searches this content view.
		setContentView(R.layout.table_screen_game_view);
		
		// Initialization
		initUIElements();
		initButtonListeners();
		
		// The logic is created last, so when it receives this activity every HUD, chip, card,
		// dealer and button holder has already been filled.
		tableLogic = new GameTableLogic(this);
	}
	
	// _________________________________________________________

	private void initButtonListeners() {
		// -----------------------------------------------------
		// Play Phone standard button
		final Button directButton = (Button) findViewById(R.id.table_screen_quabelia);
		
		// Each top-bar listener plays the same click effect before opening its dialog. showDialog
		// keys dialogs by an int, and here constants, layout ids and a string id all serve as
		// those keys.
		directButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play click
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				// Display Play Phone dialog
				showDialog(UIConstants.PLAY_PHONE_DIALOG);
			}
		});		
		
		// -----------------------------------------------------
		// Settings button 
		final ImageButton settingsButton = (ImageButton) findViewById(R.id.table_screen_settings);
		
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play click
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				// Display settings dialog
				showDialog(R.layout.dialog_settings);
			}
		});
		
		// -----------------------------------------------------
		// Back button 
		final ImageButton backButton = (ImageButton) findViewById(R.id.table_screen_back);
		
		// The leave-table dialog is keyed by a string resource id rather than a layout id.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play click
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				// Display leave table dialog
				showDialog(R.string.message_dialog_leave_title);
			}
		});
		
		// -----------------------------------------------------
		// Chat button 
		final ImageButton chatButton = (ImageButton) findViewById(R.id.game_table_btn_chat);
		
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play click
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				// Display chat messages and message input dialog
				showDialog(R.layout.dialog_chat);
			}
		});
		
		// -----------------------------------------------------
		// Sent invite friends button 
		final ImageButton inviteButton = (ImageButton) findViewById(R.id.game_table_btn_friends);
		
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play click
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				// Display friends dialog
				showDialog(R.layout.friends_dialog_view_controller);
			}
		});
	}
	
	// _________________________________________________________
	
	/**
	 * Initialize UI Elements.
	 */
	private void initUIElements() {
		initHuds();
		// initControllers also stores m_frameMainControl and gives it the single-hand padding,
		// which setMainSplitMode later switches.
		initControllers();
		initDealer();
		initButtons();
		initAnimationCards();

		// The overlay for the blackjack animation is kept in a field so that clearTable can
		// release it and startBlackJackAnimation can skip work once it is null.
		imgBlackJack = (ImageView) findViewById(R.id.game_table_animation_blackjeck);
	}

	// _________________________________________________________
	
	@Override
	public void showChatMessage(boolean show, String text, long id) {
		// Delegates straight to the table logic, so it relies on tableLogic being set, which holds
		// from the end of onCreate until clearTable.
		tableLogic.showChatMessage(show, text, id);
	}
	
	// _________________________________________________________
	
	/**
	 * Initialize UI Elements: Huds.
	 */
	private void initHuds() {
		// Create HUDs
		this.huds = new GameHud[3];
		
		// HUD-Controller for local player
		this.huds[0] = new MainGameHud();
		// Load UI-fields for controller
		FrameLayout uiHud = (FrameLayout) findViewById(R.id.game_table_player0_hud);
		// Index 0 is the local player's HUD. It is sized 202 by 132, with both values converted by
		// UIUtils.toPixels relative to uiHud, and anchored top-left.
		loadHud(this.huds[0], uiHud, new FrameLayout.LayoutParams(UIUtils.toPixels(uiHud, 202.0F), UIUtils.toPixels(uiHud, 132.0F), Gravity.LEFT | Gravity.TOP));

		// HUD-Controller for player 1
		this.huds[1] = new GameHud();
		// Load UI-fields for controller
		uiHud = (FrameLayout) findViewById(R.id.game_table_player1_hud);
		// The width comes from the table_hud_player_width dimension and is cast to int, which
		// truncates fractional pixels. The height uses the same 132 conversion as the local HUD.
		loadHud(this.huds[1], uiHud, new FrameLayout.LayoutParams((int)(BlackJackGameApp.getInstance().getApplicationContext().getResources().getDimension(R.dimen.table_hud_player_width)), UIUtils.toPixels(uiHud, 132.0F), Gravity.LEFT | Gravity.TOP));
		
		// HUD-Controller for player 2
		this.huds[2] = new GameHud();
		// Load UI-fields for controller
		uiHud = (FrameLayout) findViewById(R.id.game_table_player2_hud);
		// Same size as player 1, but anchored top-right instead of top-left.
		loadHud(this.huds[2], uiHud, new FrameLayout.LayoutParams((int)(BlackJackGameApp.getInstance().getApplicationContext().getResources().getDimension(R.dimen.table_hud_player_width)), UIUtils.toPixels(uiHud, 132.0F), Gravity.RIGHT | Gravity.TOP));
	}
	
	// _________________________________________________________
	
	/**
	 * Load Hud UI Elements.
	 * @param hud
	 * @param uiHud
	 * @param params
	 */
	private void loadHud(final GameHud hud, final FrameLayout uiHud, final FrameLayout.LayoutParams params) {
		// Each view is looked up inside the given uiHud, not the whole activity. That lets the
		// three HUD frames reuse identical child ids and still resolve to their own seat's views.
		hud.setBackgroundUI((ImageView) uiHud.findViewById(R.id.game_table_hud_player_background));
		hud.setNameUI((TextView) uiHud.findViewById(R.id.game_table_hud_player_name));
		hud.setAvatarUI((ImageView) uiHud.findViewById(R.id.game_table_hud_player_image_avatar));
		hud.setBuyinUI((TextView) uiHud.findViewById(R.id.game_table_hud_player_buyin));
		// Chat bubble elements
		hud.setBubbleBkgUI((ImageView) uiHud.findViewById(R.id.game_table_hud_player_bubble_bkg));
		hud.setBubbleStatusUI((TextView) uiHud.findViewById(R.id.game_table_hud_player_bubble_status));
		hud.setChatLabelUI((TextView) uiHud.findViewById(R.id.game_table_hud_label_chat));
		hud.setChatBkgUI((ImageView) uiHud.findViewById(R.id.game_table_hud_chat_bkg));
		hud.setChatBkgTailUI((ImageView) uiHud.findViewById(R.id.game_table_hud_chat_tail));
		
		hud.setButtonSitUI((ImageButton) uiHud.findViewById(R.id.game_table_hud_button_sit));
		
		hud.setTimerUI((HudTimerView) uiHud.findViewById(R.id.game_table_hud_timer));
		
		// The size and gravity are applied to the inner player layout, not to uiHud itself.
		FrameLayout hudLayout = (FrameLayout) uiHud.findViewById(R.id.game_table_hud_player_layout);
		hudLayout.setLayoutParams(params);		
		
		hud.setBackgroundLighting((ImageView) uiHud.findViewById(R.id.game_table_hud_player_background_lighting));
	}
	
	// _________________________________________________________

	/**
	 * Initialize UI Elements: Controllers.
	 */
	private void initControllers() {
		// Create Controllers
		this.chips = new Chips[6];
		this.cards = new Cards[6];		
		
		// Controller for single/main split cards of local player
		this.chips[0] = new Chips();
		this.cards[0] = new Cards();
		// Load UI-fields for controller
		FrameLayout uiController = (FrameLayout) findViewById(R.id.game_table_player0_controller0);
		// Each hand has two chip frames: the controller frame holds the resting chips and the
		// separate slot frame is used for chip animation.
		FrameLayout uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player0_slot0);
		
		m_frameMainControl = (FrameLayout) findViewById(R.id.table_main_card_slot);
		// Only the local player's main card slot gets this left padding, starting from the
		// single-hand value m_fPadding[0].
		m_frameMainControl.setPadding((int) m_fPadding[0], 0, 0, 0);
		
		// Chips and cards for a hand read from the same controller frame, which keeps chips[i] and
		// cards[i] on one hand.
		loadChips(this.chips[0], uiController, uiAnimation);
		loadCards(this.cards[0], uiController);
		
		// Controller for right split cards of local player
		this.chips[1] = new Chips();
		this.cards[1] = new Cards();
		// Load UI-fields for controller
		uiController = (FrameLayout) findViewById(R.id.game_table_player0_controller1);
		uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player0_slot1);
		
		loadChips(this.chips[1], uiController, uiAnimation);
		loadCards(this.cards[1], uiController);
		
		// Controller for single/main split cards of player 1
		this.chips[2] = new Chips();
		this.cards[2] = new Cards();
		// Load UI-fields for controller
		uiController = (FrameLayout) findViewById(R.id.game_table_player1_controller0);
		uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player1_slot0);
		
		loadChips(this.chips[2], uiController, uiAnimation);
		loadCards(this.cards[2], uiController);
		
		// Controller for right split cards of player 1
		this.chips[3] = new Chips();
		this.cards[3] = new Cards();
		// Load UI-fields for controller
		uiController = (FrameLayout) findViewById(R.id.game_table_player1_controller1);
		uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player1_slot1);
		
		loadChips(this.chips[3], uiController, uiAnimation);
		loadCards(this.cards[3], uiController);
		
		// Controller for single/main split cards of player 2
		this.chips[4] = new Chips();
		this.cards[4] = new Cards();
		// Load UI-fields for controller
		uiController = (FrameLayout) findViewById(R.id.game_table_player2_controller0);
		uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player2_slot0);
		
		loadChips(this.chips[4], uiController, uiAnimation);
		loadCards(this.cards[4], uiController);
		
		// Controller for right split cards of player 2
		this.chips[5] = new Chips();
		this.cards[5] = new Cards();
		// Load UI-fields for controller
		uiController = (FrameLayout) findViewById(R.id.game_table_player2_controller1);
		uiAnimation = (FrameLayout) findViewById(R.id.game_table_chips_player2_slot1);
		
		loadChips(this.chips[5], uiController, uiAnimation);
		loadCards(this.cards[5], uiController);
	}
	
	// _________________________________________________________
	
	/**
	 * Load Chips UI elements.
	 * @param chips
	 * @param uiController
	 * @param uiAnimation
	 */
	private void loadChips(final Chips chips, final FrameLayout uiController, final FrameLayout uiAnimation) {
		// The same child ids are looked up in two frames, which gives each hand a static chip
		// image and cost alongside an animated copy.
		chips.setChipsImageUI((ImageView) uiController.findViewById(R.id.game_table_player_chips));
		chips.setChipsCostUI((TextView) uiController.findViewById(R.id.game_table_player_chips_cost));

		chips.setAnimationFrameUI(uiAnimation);
		chips.setChipsAnimationImageUI((ImageView) uiAnimation.findViewById(R.id.game_table_player_chips));
		chips.setChipsAnimationCostUI((TextView) uiAnimation.findViewById(R.id.game_table_player_chips_cost));
	}
	
	/**
	 * Load Cards UI elements.
	 * @param cards
	 * @param uiController
	 */
	private void loadCards(final Cards cards, final FrameLayout uiController) {
		// A hand shows at most five card images, slots 0 to 4, plus its points text, points
		// background and result image.
		cards.setCard0ImageUI((ImageView) uiController.findViewById(R.id.game_table_player_card_0));
		cards.setCard1ImageUI((ImageView) uiController.findViewById(R.id.game_table_player_card_1));
		cards.setCard2ImageUI((ImageView) uiController.findViewById(R.id.game_table_player_card_2));
		cards.setCard3ImageUI((ImageView) uiController.findViewById(R.id.game_table_player_card_3));
		cards.setCard4ImageUI((ImageView) uiController.findViewById(R.id.game_table_player_card_4));
		cards.setCardPointsUI((TextView) uiController.findViewById(R.id.game_table_player_card_points));
		cards.setCardPointsBkgUI((ImageView) uiController.findViewById(R.id.game_table_player_card_points_bkg));
		cards.setCardResultUI((ImageView) uiController.findViewById(R.id.game_table_player_card_result));
	}
	
	// _________________________________________________________

	/**
	 * Initialize UI Elements: Dealer.
	 */
	private void initDealer() {
		// Create BuyIn
		FrameLayout uiController = (FrameLayout) findViewById(R.id.game_table_dealer_view);
		// One Dealer is filled from two frames: the buy-in text comes from the dealer view and the
		// cards come from the dealer controller.
		this.dealer = new Dealer();
		loadDealerController(this.dealer, uiController);
		
		// Create Cards
		uiController = (FrameLayout) findViewById(R.id.game_table_dealer_controller);
		loadDealerCards(this.dealer, uiController);
	}
	
	// _________________________________________________________
	
	/**
	 * Load Dealer UI Controller elements.
	 * @param dealer
	 * @param uiController
	 */
	private void loadDealerController(final Dealer dealer, final FrameLayout uiController) {
		dealer.setBuyInUI((TextView) uiController.findViewById(R.id.game_table_dealer_text));
	}
	
	// _________________________________________________________
	
	/**
	 * Load Dealer UI Cards elements.
	 * @param dealer
	 * @param uiController
	 */
	private void loadDealerCards(final Dealer dealer, final FrameLayout uiController) {
		// The dealer has the same five card slots and points views as a player hand but no result
		// image.
		dealer.setCard0ImageUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_0));
		dealer.setCard1ImageUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_1));
		dealer.setCard2ImageUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_2));
		dealer.setCard3ImageUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_3));
		dealer.setCard4ImageUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_4));
		dealer.setCardPointsUI((TextView) uiController.findViewById(R.id.game_table_dealer_card_points));
		dealer.setCardPointsBkgUI((ImageView) uiController.findViewById(R.id.game_table_dealer_card_points_bkg));
	}
	
	// _________________________________________________________

	/**
	 * Initialize UI Elements: Buttons.
	 */
	private void initButtons() {
		// Create Buttons
		final FrameLayout uiController = (FrameLayout) findViewById(R.id.game_table_panel_layout);
		this.buttonsPanel = new ButtonsPanel();
		loadButtons(this.buttonsPanel, uiController);
	}
	
	// _________________________________________________________

	/**
	 * Load UI Elements: Buttons.
	 * @param buttonsPanel
	 * @param uiController
	 */
	private void loadButtons(final ButtonsPanel buttonsPanel, final FrameLayout uiController) {
		// Text info for current game
		buttonsPanel.setTextInfoUI((TextView) uiController.findViewById(R.id.game_table_text_info));
		
		// Betting panel
		buttonsPanel.setPanelBetUI((TableLayout) uiController.findViewById(R.id.game_table_panel_bet));
		// The bet, action and insurance panels are all looked up within the single
		// game_table_panel_layout frame.
		buttonsPanel.setTextQuickBetUI((TextView) uiController.findViewById(R.id.game_table_text_quick_bet));
		buttonsPanel.setTextQuickBetTitleUI((TextView) uiController.findViewById(R.id.game_table_text_quick_bet_title));
		buttonsPanel.setBtnQuickBetUI((Button) uiController.findViewById(R.id.game_table_btn_quick_bet));
		buttonsPanel.setBtnBetUI((Button) uiController.findViewById(R.id.game_table_btn_bet));
		buttonsPanel.setBtnSkipUI((Button) uiController.findViewById(R.id.game_table_btn_skip));
		
		// Action panel
		buttonsPanel.setPanelActionUI((TableLayout) uiController.findViewById(R.id.game_table_panel_action));
		buttonsPanel.setBtnHitUI((Button) uiController.findViewById(R.id.game_table_btn_hit));
		buttonsPanel.setBtnSplitUI((Button) uiController.findViewById(R.id.game_table_btn_split));
		buttonsPanel.setBtnDoubleUI((Button) uiController.findViewById(R.id.game_table_btn_double));
		buttonsPanel.setBtnStandUI((Button) uiController.findViewById(R.id.game_table_btn_stand));
		
		// Insurance panel
		buttonsPanel.setPanelInsuranceUI((TableLayout) uiController.findViewById(R.id.game_table_panel_insurance));
		buttonsPanel.setBtnInsuranceYesUI((Button) uiController.findViewById(R.id.game_table_btn_insurance_yes));
		buttonsPanel.setBtnInsuranceNoUI((Button) uiController.findViewById(R.id.game_table_btn_insurance_no));
		buttonsPanel.setTextInsuranceUI((TextView) uiController.findViewById(R.id.game_table_text_insurance));
	}

	// _________________________________________________________

	/**
	 * Initialize and load Animation cards elements.
	 */
	private void initAnimationCards() {
		// The two animation cards are looked up from the whole activity rather than from a
		// sub-frame.
		this.animationCards = new AnimationCards();
		this.animationCards.setCard0ImageUI((ImageView) findViewById(R.id.game_table_animation_card_0));
		this.animationCards.setCard1ImageUI((ImageView) findViewById(R.id.game_table_animation_card_1));
	}
	
	// _________________________________________________________	
	
	@Override
	protected void onResume() {
		// Adds nothing beyond the base class.
		super.onResume();
	}
	
	// _________________________________________________________	
	
	public GameHud[] getHuds() {
		// Returns the array itself, so a caller that writes its elements changes what this
		// activity holds.
		return this.huds;
	}
	
	// _________________________________________________________	

	public Chips[] getChips() {
		return this.chips;
	}

	// _________________________________________________________	

	public Cards[] getCards() {
		return this.cards;
	}

	// _________________________________________________________	

	public Dealer getDealer() {
		return this.dealer;
	}
	
	// _________________________________________________________	
	
	public ButtonsPanel getButtonsPanel() {
		return this.buttonsPanel;
	}
	
	// _________________________________________________________	
	
	public AnimationCards getAnimationCards() {
		return this.animationCards;
	}
	
	// _________________________________________________________
	
	@Override
	protected void clearTable() {
		// The logic is cleared before its reference is dropped. Any later call that reaches
		// tableLogic, such as showChatMessage, would find null.
		this.tableLogic.clear();
		this.tableLogic = null;
		
		// The drawable is removed and the field nulled, so startBlackJackAnimation becomes a no-op
		// after this.
		if (this.imgBlackJack != null) {
			if (this.imgBlackJack.getDrawable() != null) {
				this.imgBlackJack.setImageDrawable(null);				
			}
			this.imgBlackJack = null;
		}
	}

	// _________________________________________________________
	
	public void startBlackJackAnimation() {
		// reset rewinds the freshly loaded animation so that it starts from its first frame.
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.black_jack_scale);
		animation.reset();
		
		// When the image has been released by clearTable, nothing is scheduled.
		if (this.imgBlackJack != null) {
			// The image is visible only while the animation runs: it is shown at start and made
			// invisible again at the end. The callbacks read the imgBlackJack field when they
			// fire, not when they are attached.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					imgBlackJack.setVisibility(ImageView.VISIBLE);
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					imgBlackJack.setVisibility(ImageView.INVISIBLE);
				}
			});
			// startAnimation is posted to the UI thread, so this method may be called from another
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					imgBlackJack.startAnimation(animation);
				}
			});
		}
	}
	
	// _________________________________________________________

	public void setMainSplitMode(boolean split) {
		// The flag is set at once on the calling thread, while the padding is applied later on the
		// UI thread from whatever the flag holds then. Two quick calls therefore both apply the
		// last value.
		m_flagLocalSplit = split;
		 runOnUiThread(
			new Runnable(){
				public void run()
				{
						 // Index 1 is the split padding and index 0 the single padding, so true
						 // gives m_fPadding[1].
						 m_frameMainControl.setPadding((int) (m_flagLocalSplit ? m_fPadding[1] : m_fPadding[0]), 0, 0, 0);
				}
			});
	}
	
	// _________________________________________________________
	
	public boolean isLocalSplit() { return( m_flagLocalSplit ); }
	
}
