/*
 * Runs the in-game friends dialog, a list of social friends the player can select and invite to
 * the current table. After initialize binds the views, it builds rows from SocialPersonsComponent
 * and marks each friend as invitable or not, depending on whether PersonsComponent reports them as
 * a player. It then subscribes to social, invite-result and player join and leave events, and each
 * handler moves to the UI thread through offUiThread before touching views. Selections reported
 * back by the placeholder are kept in selectedFriends, which drives the counter text and the
 * invite button and is the list sent as the invitation. Closing with a dialog set dismisses it,
 * and removeAllViews then unsubscribes and drops every view reference.
 */
package com.quabelia.blackjack.ui.gamescreen.friends;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.logic.NotificationComponent;
import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.SocialPersonsComponent;
import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.LogicEvents;
import com.quabelia.common.event.NotificationEvents;
import com.quabelia.common.event.eventargs.LogicPlayerJoinedArgs;
import com.quabelia.common.event.eventargs.LogicPlayerLeftArgs;
import com.quabelia.common.event.eventargs.NotificationOnInviteResultArrivedArgs;
import com.quabelia.common.event.eventargs.NotificationPersonInviteResultData;
import com.quabelia.common.event.eventargs.OnSocialPersonsChangedArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsUpdatingArgs;
import com.quabelia.multinet.MNDirect;

import java.util.ArrayList;
import java.util.List;

public class FriendsDialogViewController extends FrameLayout implements FriendsDialogPlaceholderViewController.FriendsPlaceholderDelegate,
        View.OnClickListener
{
    // TODO localization

    private FriendsDialogPlaceholderViewController friendsPlaceholder;

    private TextView friendsText;

    private TextView friendsCountText;

    private TextView friendsInviteText;

    private Button inviteButton;

    private Button addFriendsButton;
    
    private ViewGroup noFriendsView;
    private ViewGroup friendsLoadingView;
    
    private ImageView closeButton;

    /**
     * Friends currently selected, kept free of duplicates because onFriendSelectionChanged checks
     * before adding. The invite button sends this exact list. The initial capacity of 5 is not a
     * limit.
     */
    private List<PersonBean> selectedFriends;

    /**
     * Set only by initialize(Dialog). While it is null, doClose plays the sound and deselects, but
     * neither dismisses nor tears anything down.
     */
    private Dialog dialog;

    private ImageView closeButtonActivity;

    private ViewGroup activityView;

    private ViewGroup contentView;

    public FriendsDialogViewController( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    /**
     * Order matters here. The placeholder and selectedFriends must exist before init and updateUI
     * read them, and subscribing comes last so no event handler runs against unbound view fields.
     * This form leaves dialog null.
     */
    public void initialize()
    {
        friendsPlaceholder = (FriendsDialogPlaceholderViewController) findViewById( R.id.friends_dialog_view_friendsPlaceholder );
        friendsPlaceholder.initWithParent( this );
        selectedFriends = new ArrayList<PersonBean>( 5 );
        init();
        updateUI();

        loadFriends();
        
        subscribeToEvents();
    }

    /**
     * Use this form when the view sits in a Dialog, so the close buttons can dismiss it.
     */
    public void initialize( Dialog dialog )
    {
        this.dialog = dialog;
        initialize();
    }

    private void init()
    {
        friendsCountText = (TextView) findViewById( R.id.friends_dialog_view_friendsCountText );
        friendsText = (TextView) findViewById( R.id.friends_dialog_view_friendsText );
        friendsInviteText = (TextView) findViewById( R.id.friends_dialog_view_friendsInviteText );
        inviteButton = (Button) findViewById( R.id.friends_dialog_view_inviteButton );
        closeButton = (ImageView) findViewById( R.id.friends_dialog_view_closeButton );
        addFriendsButton = (Button) findViewById( R.id.friends_dialog_view_addFriendsButton );
        noFriendsView = (ViewGroup) findViewById( R.id.friends_dialog_view_noFriendsView );
        friendsLoadingView = (ViewGroup) findViewById( R.id.friends_dialog_view_friendsLoadingView );
        activityView = (ViewGroup) findViewById( R.id.friends_dialog_view_activityView );
        contentView = (ViewGroup) findViewById( R.id.friends_dialog_view_contentView );
        closeButtonActivity = (ImageView) findViewById( R.id.friends_dialog_view_activityView_closeButton );
        
        // All four clickable views share onClick, which tells them apart by id.
        inviteButton.setOnClickListener( this );
        closeButton.setOnClickListener( this );
        closeButtonActivity.setOnClickListener( this );
        addFriendsButton.setOnClickListener( this );
    }
    
    private void loadFriends()
    {
        // The cast picks the changed-args overload, since a bare null would match both
        // onPersonsChanged methods and not compile. Null is fine because that overload never reads
        // its argument.
        onPersonsChanged( (OnSocialPersonsChangedArgs) null );
    }

    /**
     * Marks each friend from the social list CantInvite when PersonsComponent.isPlayer holds for
     * their id, and CanInvite otherwise.
     */
    private void updateFriendsStatus()
    {
        List<SocialPersonBean> friends = SocialPersonsComponent.getInstance().findAll( false );
        for ( PersonBean f : friends )
        {
            PersonsComponent pc = PersonsComponent.getInstance();
            if ( pc.isPlayer( f.getPersonId() ) )
            {
                friendsPlaceholder.markFriend( f, GeneralEnums.InviteStatusEnum.InviteStatusCantInvite );
            }
            else
            {
                friendsPlaceholder.markFriend( f, GeneralEnums.InviteStatusEnum.InviteStatusCanInvite );
            }
        }
    }

    private void updateFriendList()
    {
        clearFriends();
        List<SocialPersonBean> friends = SocialPersonsComponent.getInstance().findAll( false );
        // An empty list shows the no-friends view instead of the list.
        changeHasFriendsState( friends.size() != 0 );
        if ( friends.size() > 0 )
        {
            friendsPlaceholder.addFriends( friends );
        }
        // Pads the list with blank rows through addFriend(null). For example, 0 friends give 4
        // blanks, 2 friends give 2, and 4 or more still give 1, so at least one blank row always
        // follows.
        int dummyCount = 1;
        if ( friends.size() < 4 )
        {
            dummyCount = 4 - friends.size();
        }
        for ( int i = 0; i < dummyCount; i++ )
        {
            friendsPlaceholder.addFriend( null );
        }
    }

    /**
     * Rebuilding the rows drops every selection, so the count and the invite button are
     * refreshed too.
     */
    private void clearFriends()
    {
        friendsPlaceholder.clear();
        while ( !selectedFriends.isEmpty() )
        {
            selectedFriends.remove( 0 );
        }
        selectedFriends.clear();
        updateUI();
    }

    public void onPersonsChanged( final OnSocialPersonsChangedArgs args )
    {
        if ( offUiThread( new Runnable() { public void run() { onPersonsChanged( args ); } } ) )
            return;
        // While the component is busy, the rows are left as they are and the activity view covers
        // the content. Rows are rebuilt only once it is idle.
        boolean isBusy = SocialPersonsComponent.getInstance().isBusy();
        if ( isBusy )
        {
            changeHasFriendsState( true );
        }
        else
        {
            updateFriendList();
            // Statuses are set after the rebuild, so each newly added friend gets a mark.
            updateFriendsStatus();
        }

        changeBusyState( isBusy );
    }

    /**
     * Reached through the SOCIAL_UPDATING subscription. It ignores args and re-reads the component
     * state through loadFriends.
     */
    public void onPersonsChanged( OnSocialPersonsUpdatingArgs args )
    {
        loadFriends();
    }

    /**
     * Events arrive on the event thread; the views change on the UI thread. What was posted
     * before the dialog closed is dropped once clearView has run.
     */
    private boolean offUiThread( final Runnable again )
    {
        if ( Looper.myLooper() == Looper.getMainLooper() )
            return false;
        // Returning true tells the caller to stop, and the same call reruns later from the UI
        // thread's queue.
        post( new Runnable() { public void run() { if ( friendsPlaceholder != null ) again.run(); } } );
        return true;
    }
    
    private void changeHasFriendsState( boolean hasFriends )
    {   
        // Exactly one of the two views is visible at a time, and INVISIBLE keeps each one's layout
        // space.
        noFriendsView.setVisibility( !hasFriends ? VISIBLE : INVISIBLE );
        
        friendsLoadingView.setVisibility( hasFriends ? VISIBLE : INVISIBLE );
    }
    
    private void changeBusyState( boolean isBusy )
    {   
        // The activity view and the content swap, so the invite controls are hidden while the
        // component is busy.
        activityView.setVisibility( isBusy ? VISIBLE : INVISIBLE );
        
        contentView.setVisibility( isBusy ? INVISIBLE : VISIBLE );
    }

    private void updateUI()
    {
        // For example, one selection shows "1" and "friend selected", and three show "3" and
        // "friends selected". With none, the prompt text returns and the invite button is
        // disabled.
        if ( selectedFriends.size() > 0 )
        {
            friendsCountText.setText( String.format( "%d", selectedFriends.size() ) );
            String s = (selectedFriends.size() == 1) ? "friend selected" : "friends selected";
            friendsText.setText( s );

            friendsCountText.setVisibility( VISIBLE );
            friendsText.setVisibility( VISIBLE );
            friendsInviteText.setVisibility( INVISIBLE );

            inviteButton.setEnabled( true );
        }
        else
        {
            friendsCountText.setVisibility( INVISIBLE );
            friendsText.setVisibility( INVISIBLE );
            friendsInviteText.setVisibility( VISIBLE );

            inviteButton.setEnabled( false );
        }
    }

    public void subscribeToEvents()
    {   
        // Handlers are named here as strings, so renaming onInvitedResult, onPersonsChanged,
        // onPlayerJoined or onPlayerLeft needs the matching string changed too. Both social events
        // use the name shared by the two onPersonsChanged overloads.
        EventComponent.getInstance().subscribe( NotificationEvents.INVITE_RESULT_ARRIVED, this, "onInvitedResult" );
        EventComponent.getInstance().subscribe( GeneralEvents.SOCIAL_UPDATING, this, "onPersonsChanged" );
        EventComponent.getInstance().subscribe( GeneralEvents.SOCIAL_CHANGED, this, "onPersonsChanged" );
        EventComponent.getInstance().subscribe( LogicEvents.PLAYER_JOINED, this, "onPlayerJoined" );
        EventComponent.getInstance().subscribe( LogicEvents.PLAYER_LEFT, this, "onPlayerLeft" );
    }

    public void unsubscribeFromEvents()
    {
        EventComponent.getInstance().unsubscribe( this );
    }

    /**
     * However the dialog goes (its close button, the back key), the controller stops listening;
     * the event bus would refuse the next controller's subscriptions otherwise.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        unsubscribeFromEvents();
    }

    public void onInvitedResult( final NotificationOnInviteResultArrivedArgs nargs )
    {
        if ( offUiThread( new Runnable() { public void run() { onInvitedResult( nargs ); } } ) )
            return;
        // Entries of any other type in the result are skipped, and an empty result marks nothing.
        for ( Object data : nargs.getInvited() )
        {
            if ( !(data instanceof NotificationPersonInviteResultData) )
            {
                continue;
            }
            NotificationPersonInviteResultData f = (NotificationPersonInviteResultData) data;
            // Only the local-notification and push-notification results count as sent. Every other
            // result marks the friend as not invited.
            if ( f.getResult() == NetworkEnums.NetworkOperationResult.InviteSentLocalNotification
                    || f.getResult() == NetworkEnums.NetworkOperationResult.InviteSetnPushNotification )
            {

                friendsPlaceholder.markFriend( f.getPerson(), GeneralEnums.InviteStatusEnum.InviteStatusInvited );
            }
            else
            {
                friendsPlaceholder.markFriend( f.getPerson(), GeneralEnums.InviteStatusEnum.InviteStatusNotInvited );
                // TODO show message Err message
            }
            // Runs once per handled entry and clears every row's selection once a result has come
            // back.
            friendsPlaceholder.deselectAll();
        }
    }

    public void onPlayerJoined( final LogicPlayerJoinedArgs args )
    {
        if ( offUiThread( new Runnable() { public void run() { onPlayerJoined( args ); } } ) )
            return;
        // Each join or leave recomputes every friend's status from PersonsComponent.
        updateFriendsStatus();
    }

    public void onPlayerLeft( final LogicPlayerLeftArgs args )
    {
        if ( offUiThread( new Runnable() { public void run() { onPlayerLeft( args ); } } ) )
            return;
        updateFriendsStatus();
    }

    /**
     * Only refreshes invite statuses; the list itself is rebuilt by the social events.
     */
    public void show()
    {
        updateFriendsStatus();
    }

    @Override
    public void onFriendSelectionChanged( PersonBean person, boolean selected )
    {
        // Selecting a person already selected, or deselecting one not in the list, changes
        // nothing, but the text and button are refreshed either way.
        if ( selected )
        {
            if ( !selectedFriends.contains( person ) )
            {
                selectedFriends.add( person );
            }
        }
        else
        {
            if ( selectedFriends.contains( person ) )
                selectedFriends.remove( person );
        }
        updateUI();
    }

    @Override
    public void onClick( View v )
    {
        // The activity view has its own close button, so the dialog can be left while the friends
        // are still loading.
        if ( v.getId() == R.id.friends_dialog_view_closeButton 
                || v.getId() == R.id.friends_dialog_view_activityView_closeButton )
        {
            doClose();
        }
        // The invite button keeps the dialog open for the invite result.
        if ( v.getId() == R.id.friends_dialog_view_inviteButton )
        {
            if ( selectedFriends.size() > 0 )
            {
                MediaController.getInstance().playEffect( MediaController.buttonFocus );
                // The table id comes from GameComponent. Each selected friend is then marked as
                // inviting, and selectedFriends is kept until the result handler deselects the
                // rows.
                NotificationComponent.getInstance().invitePersonsToPlay( selectedFriends,
                        GameComponent.getInstance().getTable().getTableId() );

                for ( PersonBean p : selectedFriends )
                {
                    friendsPlaceholder.markFriend( p, GeneralEnums.InviteStatusEnum.InviteStatusInviting );
                }
            }
        }
        if ( v.getId() == R.id.friends_dialog_view_addFriendsButton )
        {
            // Asks MNDirect to run its add-friends command, then opens the PLAY_PHONE_DIALOG on
            // the game table activity.
            MNDirect.execAppCommand( "jumpToAddFriends", "" );
            BlackJackGameApp.getInstance().getGameTableActivity().showDialog( UIConstants.PLAY_PHONE_DIALOG );
            MediaController.getInstance().playEffect( MediaController.buttonFocus );
        }
    }

    private void doClose()
    {
        MediaController.getInstance().playEffect( MediaController.buttonFocus );
        deselectAll();
        friendsPlaceholder.deselectAll();
        if ( dialog != null )
        {
            // removeDialog makes the activity drop its cached instance for this id, so the next
            // showDialog builds a fresh dialog and controller. removeAllViews then unsubscribes
            // and releases the fields.
            dialog.getOwnerActivity().removeDialog( R.layout.friends_dialog_view_controller );
            dialog.dismiss();
            removeAllViews();
        }
    }

    private void deselectAll()
    {
        friendsPlaceholder.deselectAll();
    }

    /**
     * Returns null once clearView has run.
     */
    public ViewGroup getContentView()
    {
        return contentView;
    }

    /**
     * Releases every view reference the controller holds and empties the selection. removeAllViews
     * calls it after unsubscribing, so no handler on the calling thread reaches the nulled fields.
     * It runs once, since it dereferences friendsPlaceholder and then sets it to null.
     */
    public void clearView()
    {
        friendsPlaceholder.removeAllViews();
        friendsPlaceholder = null;
        while ( !selectedFriends.isEmpty() )
        {
            selectedFriends.remove( 0 );
        }
        selectedFriends.clear();

        friendsText = null;
        friendsCountText = null;
        friendsInviteText = null;
        inviteButton = null;
        addFriendsButton = null;
        
        contentView.removeAllViews();
        activityView.removeAllViews();
        
        contentView = null;
        activityView = null;
        
        noFriendsView.removeAllViews();
        friendsLoadingView.removeAllViews();

        noFriendsView = null;
        friendsLoadingView = null;

        closeButton = null;
        dialog = null;
    }

    @Override
    public void removeAllViews()
    {
        // Children are detached first, then events stop, then references are dropped. System.gc
        // only asks the VM to collect.
        super.removeAllViews();
        unsubscribeFromEvents();
        clearView();
        System.gc();
    }

}
