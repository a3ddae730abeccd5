/*
 * Fetches the current user's buddy list with an authorized web-service request. Each item that has
 * a friend user id becomes a SocialPersonBean. The resulting list goes to an observer by
 * reflection: the loader calls the observer's public method named by selector, which must take one
 * List parameter. load starts the request, and the reply arrives through onRequestCompleted or
 * onRequestError. stop clears the sender field, so a completion that arrives later is dropped. A
 * new load sets the field again and restores delivery.
 */
package com.quabelia.blackjack.logic.persons;

import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.ws.IMNWSRequestEventHandler;
import com.quabelia.multinet.core.ws.MNWSRequestContent;
import com.quabelia.multinet.core.ws.MNWSRequestError;
import com.quabelia.multinet.core.ws.MNWSRequestSender;
import com.quabelia.multinet.core.ws.MNWSResponse;
import com.quabelia.multinet.core.ws.data.MNWSBuddyListItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuddyListLoader implements IMNWSRequestEventHandler {

    private static final String TAG = "BuddyListLoader";

    /**
     * Set by load and cleared by stop. onRequestCompleted uses it only to decide whether the reply
     * is still wanted.
     */
    private MNWSRequestSender request;
    private final Object observer;
    private final String selector;

    public BuddyListLoader( Object observer, String selector ) {

        super();

        this.observer = observer;
        this.selector = selector; 
    }

    public void load() {
        MNWSRequestContent rq = new MNWSRequestContent();
        request = new MNWSRequestSender( MNDirect.getSession() );

        rq.addCurrUserBuddyList();

        request.sendWSRequestAuthorized( rq, this );
    }


    @Override
    public void onRequestCompleted( MNWSResponse rs ) {
        // A stopped loader's reply is dropped.
        if( request == null ) {
            return;
        }

        final List<MNWSBuddyListItem> buddyList = (List<MNWSBuddyListItem>) rs.getDataForBlock( "currentUserBuddyList" );

        PLog.d( TAG, "mnBuddyListRequest succeeded, count of friends: " + buddyList.size() );

        final List<SocialPersonBean> friends = new ArrayList<SocialPersonBean>();

        for( MNWSBuddyListItem buddy : buddyList ) {
            // Items without a friend user id are skipped, so the observer's list can be shorter
            // than the count logged above.
            if( buddy.getFriendUserId() != null ) {
                SocialPersonBean socialPerson = new SocialPersonBean( buddy.getFriendInGameName(), buddy.getFriendUserId().longValue(),
                        buddy.getFriendUserNickName() );
                socialPerson.setAvatar( buddy.getFriendUserAvatarUrl() );
                socialPerson.setOnline( buddy.getFriendUserOnlineNow() );

                Integer tableId = buddy.getFriendInRoomSfid();
                // room 2 means the friend is not at a table
                int newTableId = ( tableId == null || tableId.intValue() == 2 ) ? -1 : tableId.intValue();
                // -1 is also SocialPersonBean's default table id, so a friend away from any table
                // looks the same as one whose table was never set.
                socialPerson.setTableId( newTableId );
                friends.add( socialPerson );
            }
        }
        // call back
        try {
            Class<?>[] types = new Class<?>[1];
            types[0] = List.class;
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // type is exactly List. A method taking ArrayList or Collection is not found, and the
            // resulting NoSuchMethodException lands in the catch below.
            Method result = this.observer.getClass().getMethod( selector, types );
            result.invoke( this.observer, friends );
        }
        catch( Exception e ) {
            // A failed lookup, or an exception thrown by the observer's method (wrapped in
            // InvocationTargetException), is only logged here. The observer then simply receives
            // no list.
            PLog.i( this.getClass().toString() + ".onRequestCompleted catched Exception", this.observer.getClass().toString(), e );
            PLog.e( TAG, e.getMessage(), e );
        }
    }

    @Override
    public void onRequestError( MNWSRequestError mnWSRequestError ) {
        // Only logs the error. The observer is never called, so it gets no signal that the load
        // failed.
        PLog.d( TAG, "mnBuddyListRequest failed with error [" + mnWSRequestError.getMessage() + "]" );
    }

    /**
     * Drops the sender reference; an in-flight request's reply is then not handed on.
     */
    public void stop() {
        request = null;
    }
}
