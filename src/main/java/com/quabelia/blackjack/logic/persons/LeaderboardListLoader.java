/*
 * Requests the current user's leaderboard with an authorized web-service call. Every entry becomes
 * a SocialPersonBean carrying locale, user id, nickname, avatar, online flag, game id and high
 * score. The list goes to the observer's public one-List method named by selector, found by
 * reflection. loadUserFriendsLeaderboard starts the request. The request field is cleared when a
 * reply or error arrives but is never checked, so every completion reaches the observer.
 */
package com.quabelia.blackjack.logic.persons;

import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.ws.IMNWSRequestEventHandler;
import com.quabelia.multinet.core.ws.MNWSRequestContent;
import com.quabelia.multinet.core.ws.MNWSRequestError;
import com.quabelia.multinet.core.ws.MNWSRequestSender;
import com.quabelia.multinet.core.ws.MNWSResponse;
import com.quabelia.multinet.core.ws.data.MNWSLeaderboardListItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardListLoader implements IMNWSRequestEventHandler {

    private static final String TAG = "LeaderboardListLoader";

    private MNWSRequestSender request;
    private final Object observer;
    private final String selector;

    public LeaderboardListLoader( Object observer, String selector ) {

        super();

        this.observer = observer;
        this.selector = selector;
    }

    @Override
    public void onRequestCompleted( MNWSResponse mnWSResponse ) {

        final List<MNWSLeaderboardListItem> leaderBoardList = (List<MNWSLeaderboardListItem>) mnWSResponse.
                getDataForBlock( "currentUserLeaderboardLocalAllTime" );
        PLog.d( TAG, "CurrUserLeaderboard succeeded, count of friends: " + leaderBoardList.size() );

        List<SocialPersonBean> friends = new ArrayList<SocialPersonBean>();

        for ( MNWSLeaderboardListItem leader : leaderBoardList ) {
            // The user locale is passed into SocialPersonBean's socialId slot.
            SocialPersonBean socialPerson = new SocialPersonBean( leader.getUserLocale(), leader.getUserId().longValue(),
                    leader.getUserNickName() );
            socialPerson.setAvatar( leader.getUserAvatarUrl() );
            socialPerson.setOnline( leader.getUserOnlineNow() );
            // The game id is stored as the table id as is, with none of the -1 mapping that
            // BuddyListLoader applies.
            socialPerson.setTableId( leader.getGameId() );
            // The high score becomes the bankroll after conversion to long through longValue.
            socialPerson.setBankroll( leader.getOutHiScore().longValue() );
            friends.add( socialPerson );
        }

        // Cleared before the callback. Nothing here reads it afterwards, so this only drops the
        // sender reference.
        request = null;
        // call back
        try {
            Class<?>[] types = new Class<?>[1];
            types[0] = List.class;
            // Resolved the same way as in BuddyListLoader: it needs a public method taking exactly
            // List. Any failure is logged and the list is lost.
            Method result = this.observer.getClass().getMethod( selector, types );
            result.invoke( this.observer, friends );
        }
        catch( Exception e ) {
            PLog.e( TAG, e.getMessage(), e );
        }
    }

    @Override
    public void onRequestError( MNWSRequestError mnWSRequestError ) {
        request = null;
        PLog.d( "BuddyListLoader", "mnBuddyListRequest failed with error [" + mnWSRequestError.getMessage() + "]" );
    }

    public void loadUserFriendsLeaderboard() {

        MNWSRequestContent rq = new MNWSRequestContent();

        request = new MNWSRequestSender( MNDirect.getSession() );
        // onRequestCompleted reads the currentUserLeaderboardLocalAllTime block, which is the data
        // this request asks for.
        rq.addCurrUserLeaderboard( 1, 0 );
        request.sendWSRequestAuthorized( rq, this );
    }
}
