/*
 * Holds a person's id, name, avatar URL, bankroll, seat slot and VIP flag, and fans out avatar
 * loading. loadAvatar queues a handler and asks ImageLoaderHelper to load the avatar URL with this
 * object as the receiver. imageLoaded forwards the bitmap to every queued handler and then sets
 * the handler list to null; the next loadAvatar creates a new list.
 */
package com.quabelia.blackjack.logic.persons;

import android.graphics.Bitmap;

import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonBean implements IImageLoaderHandler {

	public static final String TAG = "Person";
	
	private String						name						= null;
	private String  					avatar						= null;
	/**
	 * Starts at -1 until set, as slot does.
	 */
	private long						personId					= -1;
	private double						bankroll					= 0.0;
	/**
	 * Becomes null after imageLoaded or removeCallbacks. loadAvatar recreates it, while
	 * clearEventHandlers only empties a list that already exists.
	 */
	private List<IImageLoaderHandler> 	eventHandlers				= new ArrayList<IImageLoaderHandler>();
	private int                         slot                        = -1;
    private boolean                     vipUser                     = false;

	public PersonBean(long personId, String name) {
		super();
		this.personId = personId;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getPersonId() {
		return personId;
	}

	public void setPersonId(long personId) {
		this.personId = personId;
	}

	public double getBankroll() {
		return bankroll;
	}

	public void setBankroll(double bankroll) {
		this.bankroll = bankroll;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot( int slot ) {
		this.slot = slot;
	}

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser( boolean vipUser ) {
        this.vipUser = vipUser;
    }

	/**
	 * Loads avatar into person and call eventHandler if bitmap is loaded
	 * @param eventHandler  which will be called as soon as the bitmap is loaded
	 */
	public void loadAvatar( IImageLoaderHandler eventHandler ) {
		if(eventHandlers == null) {
			eventHandlers = new ArrayList<IImageLoaderHandler>();
		}
		this.eventHandlers.add( eventHandler );
		// Each call sends a new load request, even while one is pending. All handlers queued so
		// far are served by the first imageLoaded that arrives. A later arrival notifies only
		// handlers added after that first delivery.
		ImageLoaderHelper.getInstance().loadURL(this.getAvatar(), this);
	}

	public synchronized void imageLoaded( Bitmap bitmap ) {

		if ( eventHandlers != null ) {
			for ( int eventCounter = 0; eventCounter < eventHandlers.size(); eventCounter++ ) {
				// Handlers are called in the order they were added, while this object's lock is
				// held.
				eventHandlers.get( eventCounter ).imageLoaded( bitmap );
			}
			while ( !eventHandlers.isEmpty() ) {
				eventHandlers.remove( 0 );
			}

			eventHandlers.clear();
		}
		eventHandlers = null;
	}
	
	public synchronized void clearEventHandlers() {
		if ( eventHandlers != null ) {
			while ( !eventHandlers.isEmpty() ) {
				eventHandlers.remove( 0 );
			}

			eventHandlers.clear();
		}
	}
	
	/**
	 * Deregisters this object from ImageLoaderHelper and drops any queued handlers without calling
	 * them.
	 */
	public void removeCallbacks() {
		ImageLoaderHelper.getInstance().removeHandler(this);
		eventHandlers = null;
	}
}
