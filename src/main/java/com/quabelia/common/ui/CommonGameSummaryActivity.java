/*
 * Shows how a finished game changed the bankroll and lets the user leave or start another match
 * from the same screen. While resumed, it registers itself with the app and subscribes its handler
 * methods by name to game, UI and matchmaking events. Handlers that update views post that work
 * through runOnUiThread. Starting a match flips the view to a wait page, a failure flips it back,
 * and a joined table opens the table screen. The changeActivity flag decides whether onPause and
 * onStop release subscriptions and views.
 */
package com.quabelia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.matchmaking.GameRuleBean;
import com.quabelia.blackjack.matchmaking.GameRulesComponent;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.blackjack.ui.dialogs.MessageDialog;
import com.quabelia.blackjack.ui.dialogs.QuabeLiaDialog;
import com.quabelia.blackjack.ui.listeners.IDismissDialogHandler;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.IProceedable;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.CommonGameApp;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.UIEvents;
import com.quabelia.common.event.eventargs.GameOnSummaryArrivedArgs;
import com.quabelia.common.event.eventargs.GameTableJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnQuickMatchArgs;
import com.quabelia.multinet.MNInfoPanelAchievement;
import com.quabelia.multinet.MNInfoPanelHighScore;
import com.tapjoy.TapjoyConnect;

abstract public class CommonGameSummaryActivity extends Activity implements View.OnClickListener, IDismissDialogHandler,IProceedable
{
  private TextView earned;
  private TextView before;
  private TextView after;
  private TextView earnedLabel;
  /**
   * Shown until the summary arrives. onGameSummary then hides it and reveals layout.
   */
  private ProgressBar spinBar;
  private FrameLayout layout;
  /**
   * Child 0 holds the summary figures. showNext moves to the page shown while a match is being set
   * up.
   */
  private ViewFlipper flipper;
  /**
   * True once the user leaves this screen on purpose. It is reset to false on each resume, so a
   * plain pause keeps subscriptions and views in place.
   */
  private boolean changeActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_summary);
    after = (TextView) findViewById(R.id.game_summary_bankroll_after);
    before = (TextView) findViewById(R.id.game_summary_bankroll_before);
    earned = (TextView) findViewById(R.id.game_summary_earned);
    earnedLabel = (TextView) findViewById(R.id.game_summary_earned_label);
    spinBar = (ProgressBar) findViewById(R.id.game_summary_spinBar);
    layout = (FrameLayout) findViewById(R.id.game_summary_text_layout);
    flipper = (ViewFlipper) findViewById(R.id.summaryFlipper);
    Button okBtn = (Button) findViewById(R.id.game_summary_button_ok);
    // The activity itself handles the OK button, so OK clicks go to onClick.
    okBtn.setOnClickListener(this);
  }

  /**
   * Called by name through the subscription made in onResume, so its name and signature must match
   * that string.
   */
  @SuppressWarnings("UnusedDeclaration")
  public void onGameSummary(final GameOnSummaryArrivedArgs args)
  {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        after.setText(UIUtils.getShortenedNumber(args.getAfter(), true, false));
        before.setText(UIUtils.getShortenedNumber(args.getBefore(), true, false));
        // The difference is cut to an int, truncating toward zero. For example, a difference of
        // -1250.7 becomes -1250 and is shown in red as a loss of 1250.
        int diff = (int) args.diff();
        if (diff < 0)
        {
          earnedLabel.setTextColor(Color.RED);
          earnedLabel.setText(getResources().getString(R.string.summary_lost));
          earned.setTextColor(Color.RED);
          // The sign is flipped so the amount shows as positive, because the label already says
          // the money was lost.
          diff *= -1;
        } else
        {
          // A zero change shows in white and a gain in green.
          earnedLabel.setTextColor(diff == 0 ? Color.WHITE : Color.GREEN);
          earned.setTextColor(diff == 0 ? Color.WHITE : Color.GREEN);
          earnedLabel.setText(getResources().getString(R.string.summary_earned));
        }

        earned.setText(UIUtils.getShortenedNumber(diff, true, false));
        // Replaces the progress spinner with the figures now that the data is in.
        spinBar.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Runs on the game-screen navigation start event. It starts a quick match, discards the managed
   * QuabeLia dialog and reports an action to Tapjoy.
   */
  @SuppressWarnings("UnusedDeclaration")
  public void onGameStart()
  {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        GameComponent.getInstance().quickMatch();
        // Closes the QuabeLia dialog, which uses id -1.
        removeDialog(UIConstants.PLAY_PHONE_DIALOG);
        TapjoyConnect.getTapjoyConnectInstance().actionComplete
            ("TAPJOY_ACTION_ID");
      }
    });
  }


  /**
   * Runs on the quick-match event and passes its game set id to the private
   * proceedWithRuleSelected, where -1 means no game is available.
   */
  @SuppressWarnings("UnusedDeclaration")
  public void onTableJoining(final MatchmakingOnQuickMatchArgs args)
  {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        proceedWithRuleSelected(args.getGameSetId());
      }
    });
  }

  /**
   * Runs on the delivering thread with no runOnUiThread. It sets changeActivity first so that
   * onPause and onStop release this screen, then sets the app's back-to-lobby flag and opens the
   * game table screen.
   */
  @SuppressWarnings("UnusedDeclaration")
  public void onTableJoined(GameTableJoinedArgs args)
  {
    setChangeActivity(true);
    BlackJackGameApp.getInstance().setBackToLobby(true);
    BlackJackGameApp.getInstance().showGameTableActivity();
  }

  @SuppressWarnings("UnusedDeclaration")
  public void onMatchFailed(MatchmakingOnMatchFailedArgs args)
  {
    // The figures are shown again instead of the wait view, so OK and Back still work.
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        flipper.setDisplayedChild(0);
      }
    });
  }

  /**
   * Finds the rule for a game set id and starts a custom match at that rule's minimum buy-in. An
   * id of -1 shows an OK-only unavailable message and leaves the flipper as it is.
   */
  private void proceedWithRuleSelected(int selectedGamesetId)
  {
    if (selectedGamesetId == -1)
    {
      MessageDialog messageDialog = new MessageDialog(this);
      messageDialog.setTitle(R.string.message_dialog_unavailable_title);
      messageDialog.setMessage(R.string.message_dialog_unavailable_message);
      messageDialog.setMode(MessageDialog.OK);
      messageDialog.show();
    }
    else
    {
      GameRuleBean selectedGameRule = GameRulesComponent.getInstance().findByGameSetId(selectedGamesetId);
      GameComponent.getInstance().
          customMatch(new MatchParametersBean(selectedGameRule.getGameSetId(), selectedGameRule.getDescription().getMinBuyin(), false, true));
      // Moves to the wait page. onMatchFailed returns to child 0.
      flipper.showNext();
    }
  }

  /**
   * Each resume rebinds the info panels, registers this activity with the app and subscribes the
   * five handlers. The handlers are named by string, so renaming one means changing its string
   * here as well.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    MNInfoPanelAchievement.bind(this);
    MNInfoPanelHighScore.bind(this);
    CommonGameApp.getInstance().setGameSummaryActivity(CommonGameSummaryActivity.this);

    EventComponent.getInstance().subscribe(GameEvents.SUMMARY_ARRIVED, this,"onGameSummary");
    EventComponent.getInstance().subscribe(UIEvents.GAME_SCREEN_NAVIGATE_STARTED, this, "onGameStart");
    EventComponent.getInstance().subscribe(MatchMakingEvents.QUICK_MATCH, this, "onTableJoining");
    EventComponent.getInstance().subscribe(MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");
    EventComponent.getInstance().subscribe(GameEvents.TABLE_JOINED, this, "onTableJoined");

    MediaController.getInstance().resumeMusic();
    // Cleared so that a later pause without deliberate navigation keeps subscriptions and views.
    setChangeActivity(false);
  }

  /**
   * Handles the OK button. It marks the screen as left, then opens the lobby or the table-join
   * screen depending on the app's back-to-lobby flag.
   */
  public void onClick(View v)
  {
    MediaController.getInstance().playEffect(MediaController.buttonFocus);
    // Must be set before navigating so that the following onPause and onStop release resources.
    setChangeActivity(true);
    if (BlackJackGameApp.getInstance().isBackToLobby())
    {
      BlackJackGameApp.getInstance().showLobbyActivity();
    }
    else
    {
      BlackJackGameApp.getInstance().showTableJoinActivity();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MediaController.getInstance().pauseMusic();
    MNInfoPanelAchievement.bind((View) null);
    MNInfoPanelHighScore.bind((View) null);
    // Runs only on a deliberate exit. It drops every event subscription of this activity and
    // clears the app's reference to the summary screen.
    if (isChangeActivity())
    {
      EventComponent.getInstance().unsubscribe(this);
      BlackJackGameApp.getInstance().setGameSummaryActivity(null);
      //hardcore invoke for free memory.
      System.gc();
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // onPause runs before onStop, so in this case the event subscriptions are already gone. After
    // this point the views are emptied and every view field is null.
    if (isChangeActivity())
    {
      flipper.removeAllViews();
      flipper = null;
      after =  null;
      before = null;
      earned = null;
      earnedLabel = null;
      spinBar = null;
      layout.removeAllViews();
      layout = null;
      //hardcore invoke for free memory.
      System.gc();
    }
  }

  /**
   * Back is handled like OK. It flags the exit, navigates by the back-to-lobby flag and returns
   * true to consume the key. Any other key returns false without calling super.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean returnResult = false;

    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (keyCode)
      {
        case KeyEvent.KEYCODE_BACK:
          setChangeActivity(true);
          if (BlackJackGameApp.getInstance().isBackToLobby())
          {
            BlackJackGameApp.getInstance().showLobbyActivity();
          }
          else
          {
            BlackJackGameApp.getInstance().showTableJoinActivity();
          }
          returnResult = true;
          break;
      }
    }

    return returnResult;
  }

  /**
   * The View parameter matches the form Android requires for an onClick method named in a layout,
   * and it is not used. It opens the managed dialog with the PLAY_PHONE_DIALOG id.
   */
  public void showQuabeLiaDialog(@SuppressWarnings("UnusedParameters") View view)
  {
    showDialog(UIConstants.PLAY_PHONE_DIALOG);
  }

  /**
   * Builds the QuabeLia dialog for PLAY_PHONE_DIALOG and passes this activity as both arguments.
   * Other ids fall back to the Activity default. Because onGameStart removes the dialog, the next
   * showDialog creates it again.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog;
    if (id == UIConstants.PLAY_PHONE_DIALOG)
    {
      dialog = new QuabeLiaDialog(this, this);
    }
    else
      dialog = super.onCreateDialog(id);
    return dialog;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);
  }

  /**
   * Required by IDismissDialogHandler; this screen takes no action when a modal dialog is
   * dismissed.
   */
  @Override
  public void onDismissModalDialog()
  {
  }

  /**
   * Entry point for IProceedable, taking ready match parameters. It applies the same -1 check as
   * the private overload. Otherwise it starts the custom match with the parameters unchanged and
   * shows the wait page.
   */
  @Override
  public void proceedWithRuleSelected(MatchParametersBean params)
  {
    if (params.getGameSetId() == -1)
    {
      MessageDialog messageDialog = new MessageDialog(this);
      messageDialog.setTitle(R.string.message_dialog_unavailable_title);
      messageDialog.setMessage(R.string.message_dialog_unavailable_message);
      messageDialog.setMode(MessageDialog.OK);
      messageDialog.show();
    }
    else
    {
      GameComponent.getInstance().customMatch(params);
      flipper.showNext();
    }
  }

  public void setChangeActivity(boolean changeActivity)
  {
    this.changeActivity = changeActivity;
  }

  public boolean isChangeActivity()
  {
    return changeActivity;
  }
}
