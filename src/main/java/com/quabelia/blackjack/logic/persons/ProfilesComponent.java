/*
 * Caches ProfileBean objects for persons that the social or general person components know. It
 * requests missing or expired profiles through the messaging layer and fills them in when
 * PROFILES_ARRIVED delivers results, then posts PROFILE_UPDATED for each person. It is a lazily
 * created singleton that subscribes to events by method name. Leaving a table or logging in
 * empties the cache, and a social-list change re-points each cached profile at the current
 * PersonBean. The loading flag ties a request to its reply: only results for profiles still marked
 * loading are applied.
 */
package com.quabelia.blackjack.logic.persons;

import com.quabelia.blackjack.logic.PersonsComponent;
import com.quabelia.blackjack.logic.SocialPersonsComponent;
import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.blackjack.network.NetworkEnums;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GameEvents;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.GameLoggedInArgs;
import com.quabelia.common.event.eventargs.GameTableLeftArgs;
import com.quabelia.common.event.eventargs.NetworkOnProfilesArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkProfileData;
import com.quabelia.common.event.eventargs.NetworkRequestProfilesArgs;
import com.quabelia.common.event.eventargs.OnProfileUpdatedArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsChangedArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ProfilesComponent {

	/**
	 * Measured in seconds. The age of updatedAt is computed in milliseconds and divided by 1000
	 * before the comparison.
	 */
	private static final int PROFILE_EXPIRATION = 60;
	
	private static ProfilesComponent instance = null;
	
	private final List<ProfileBean> 	loadedProfiles 			= new ArrayList<ProfileBean>();

	private ProfilesComponent() {
		subscribeToEvents();
	}

	/**
	 * The first call creates the instance and subscribes it to events. There is no reset, so after
	 * unsubscribeFromEvents the singleton stays but hears no events.
	 */
	public static ProfilesComponent getInstance() {
		if ( instance == null ) {
			instance = new ProfilesComponent();
		}

		return instance;
	}
	
	private void subscribeToEvents() {
		// Handlers are given as method-name strings, so these names must match the public methods
		// below.
		EventComponent.getInstance().subscribe( GameEvents.TABLE_LEFT,
				this, "onTableLeft" );
		
		EventComponent.getInstance().subscribe( GameEvents.LOGGED_IN,
				this, "onLoggedIn" );
		
		EventComponent.getInstance().subscribe( NetworkEvents.PROFILES_ARRIVED,
				this, "onProfilesLoaded" );
		
		EventComponent.getInstance().subscribe( GeneralEvents.SOCIAL_CHANGED, 
				this, "onSocialPersonsChanged" );
		
	}
	
	public void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe( this );
	}
	
	public void onTableLeft( GameTableLeftArgs args ) {
		clear();
	}
	
	public void onLoggedIn( GameLoggedInArgs args ) {
		clear();
	}
	
	public void onProfilesLoaded( NetworkOnProfilesArrivedArgs nargs ) {

    	if ( nargs.getProfiles() == null ) {
    		return;
    	}

    	for ( NetworkProfileData profileData: nargs.getProfiles() ) {
    		ProfileBean profile = findById( profileData.getPersonId() );
    		// Results for persons not in the cache, or whose profile is no longer marked loading,
    		// are ignored. A reply after clear, or a second reply for the same person, therefore
    		// has no effect.
    		if ( profile != null && profile.isLoading() ) {
    			if ( profileData.getResult() == NetworkEnums.NetworkOperationResult.NoError ) {
    				updateProfile( profile, profileData );
    				profile.setLoading( false );
					// The person id is narrowed to int for the event arguments.
					notifyProfileUpdated( (int)profile.getPersonData().getPersonId(), true );
    			} else {
    				notifyProfileUpdated( (int)profile.getPersonData().getPersonId(), false );
    			}
    		}
    	}
    }
	
	public void onSocialPersonsChanged( OnSocialPersonsChangedArgs args ) {
		updateAllPersonData();
	}
	
	private void updateAllPersonData() {
		for ( ProfileBean profile: loadedProfiles ) {
			if ( profile.getPersonData() != null ) {
				// If neither component still knows the person, the profile ends up holding null,
				// and findById skips it from then on.
				PersonBean personData = getPerson( profile.getPersonData().getPersonId() );
				profile.setPersonData( personData );
			}
		}
	}
	
	private void notifyProfileUpdated( int personId, boolean success ) {
		OnProfileUpdatedArgs args = new OnProfileUpdatedArgs( personId, success );
		
		EventComponent.getInstance().post( GeneralEvents.PROFILE_UPDATED, this, args );
	}
	
	public ProfileBean findById( long personId ) {
		ProfileBean result = null;
		for ( ProfileBean profile : loadedProfiles ) {
			if ( profile.getPersonData() != null && profile.getPersonData().getPersonId() == personId ) {
				result = profile;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Creates and requests unknown profiles; known ones are requested again when older than
	 * PROFILE_EXPIRATION or still loading. The profile returned may still hold stale or empty
	 * data. A person that neither person component knows gets no profile (null): one without a
	 * person could never be found again.
	 */
	public ProfileBean findOrLoadById( long personId ) {
		ProfileBean profile = findById( personId );
		
		if ( profile == null ) {
			PersonBean personData = getPerson( personId );
			if ( personData == null ) {
				return null;
			}
			profile = new ProfileBean( personData );
			loadedProfiles.add( profile );
			
			// The profile is cached and marked loading before the request goes out, so
			// onProfilesLoaded will accept its reply.
			profile.setLoading( true );
			loadProfiles( Arrays.asList( personId ) );
		} else if ( ( Math.abs( profile.getUpdatedAt().getTime() - new Date().getTime() ) / 1000 >= PROFILE_EXPIRATION ) 
				|| profile.isLoading() ) {
		
			profile.setLoading( true );
			loadProfiles( Arrays.asList( personId ) );
		}
		
		return profile;
	}
	
	/**
	 * Unlike findOrLoadById, cached profiles are never refreshed here; only new ones are fetched,
	 * all in one request. Persons that neither person component knows are left out.
	 */
	public List<ProfileBean> findOrLoadByIds( List<Long> personsId ) {
		List<ProfileBean> profiles = new ArrayList<ProfileBean>();
		List<Long> profilesToLoad = new ArrayList<Long>();
		
		// With a duplicate id, the first occurrence creates and caches the profile and the second
		// finds it through findById. That person is requested once but appears twice in the
		// result.
		for ( Long personId: personsId ) {
			ProfileBean profile = findById( personId );
			
			if ( profile == null ) {
				PersonBean personData = getPerson( personId );
				if ( personData == null ) {
					continue;
				}
				profile = new ProfileBean( personData );
				loadedProfiles.add( profile );
				profile.setLoading( true );
				profilesToLoad.add( personId );
			}
			
			profiles.add( profile );
		}
		
		// New profiles are batched into one request; when every profile is already cached, nothing
		// is sent.
		if ( !profilesToLoad.isEmpty() ) {
			loadProfiles( profilesToLoad );
		}
		
		return profiles;
	}
	
	/**
	 * The result is discarded; this method is used only to start loading.
	 */
	public void findOrLoadForPersons( List<PersonBean> persons ) {
		List<Long> personsId = new ArrayList<Long>();
		
		for ( PersonBean person: persons ) {
			personsId.add( person.getPersonId() );
		}
		
		findOrLoadByIds( personsId );		
	}
	
	/**
	 * Sends the ids through MessagingComponent as a REQUEST_PROFILES event. Replies come back
	 * later through onProfilesLoaded.
	 */
	private void loadProfiles( List<Long> personsId ) {
		NetworkRequestProfilesArgs args = new NetworkRequestProfilesArgs();
		args.getPersonsId().addAll( personsId );
		
		MessagingComponent.getInstance().sendEvent( NetworkEvents.REQUEST_PROFILES, args );
	}
	
	
	public void clear() {
		loadedProfiles.clear();
	}
	
	public void updateProfile( ProfileBean profileToUpdate, NetworkProfileData data ) {
    	if ( profileToUpdate != null && data != null ) {
    		// The bankroll is written into the shared PersonBean, so every other holder of that
    		// person sees the new value.
    		profileToUpdate.getPersonData().setBankroll( data.getBankroll() );
    		profileToUpdate.getStats().setFoldCount( data.getFoldCount() );
			profileToUpdate.getStats().setWinCount( data.getWinCount() );
			profileToUpdate.getStats().setLostCount( data.getLostCount() );
			profileToUpdate.getStats().setAchievementCount( data.getAchievementCount() );
			profileToUpdate.getStats().setBiggestBankroll(  data.getBiggestPot() );
			profileToUpdate.getStats().setBiggestWin(  data.getBiggestWin() );
			profileToUpdate.getStats().setTimePlayed( data.getTimePlayed() );
			profileToUpdate.getStats().setHandsPlayed( data.getHandsPlayed() );
			profileToUpdate.getStats().setBiggestHand( data.getHandCombination() );
			
			// Stamping the time here restarts the expiry window that findOrLoadById checks. The
			// caller clears the loading flag.
			profileToUpdate.setUpdatedAt( new Date() );
    	}
    }
	
	/**
	 * When both components hold the id, the social person wins over the general one.
	 */
	private PersonBean getPerson( long personId ) {
		PersonBean person;
		
		person = SocialPersonsComponent.getInstance().findById( personId );
		
		if ( person == null ) {
			person = PersonsComponent.getInstance().findById( personId );
		}
		
		return person;
	}
}
