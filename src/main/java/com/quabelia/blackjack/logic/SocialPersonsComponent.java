package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.persons.BuddyListLoader;
import com.quabelia.blackjack.logic.persons.LeaderboardListLoader;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsChangedArgs;
import com.quabelia.common.event.eventargs.OnSocialPersonsUpdatingArgs;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared class which contains list of user's friends or buddies
 */
public final  class SocialPersonsComponent
{
    /**
     * Milliseconds, so a friends load is abandoned after 15 seconds.
     */
    private final static long LOADING_FRIENDS_TIMOUT = 15000;

    private static SocialPersonsComponent instance;

    /**
     * Stops overlapping loads. It is reset when the load finishes, on logout and on timeout.
     */
    private boolean busy = false;
    private boolean failed;
    private final List<SocialPersonBean> persons = new ArrayList<SocialPersonBean>();
    private Timer timeoutTimer;

    /**
     * Background loader
     */
    private BuddyListLoader friendsLoader;

    private SocialPersonsComponent()
    {
        subscribeToEvents();
    }

    /*
     ******************************************************************************
     * EVENTS
     ******************************************************************************
     */
    public void subscribeToEvents()
    {
        // subscribe to network event - logged in
        EventComponent.getInstance().subscribe(
                NetworkEvents.LOGGED_IN,
                this,
                "onLoggedIn"
        );

        // subscribe to network event - logged out
        EventComponent.getInstance().subscribe(
                NetworkEvents.LOGGED_OUT,
                this,
                "onLoggedOut"
        );

        // subscribe to event that tables are arrived
        EventComponent.getInstance().subscribe(
                GeneralEvents.TABLESBYID_LOADED,
                this,
                "onTablesArrived"
        );
    }

    public void unsubscribeFromEvents()
    {
        EventComponent.getInstance().unsubscribe(this);
    }

    /**
     * On user logged in successfully, restarts social
     */
    public void onLoggedIn(NetworkOnLoggedInArgs args)
    {
        update();
    }

    /**
     * On user logged out, clears persons; a pending load is stopped, so its late result cannot
     * refill the list
     */
    public void onLoggedOut(NetworkOnLoggedOutArgs args)
    {
        stopTimer();
        if (friendsLoader != null)
        {
            friendsLoader.stop();
            friendsLoader = null;
        }
        persons.clear();
        failed = false;
        busy = false;

        // Post that friends are updated (cleared)
        EventComponent.getInstance().post(
                GeneralEvents.SOCIAL_CHANGED,
                this,
                new OnSocialPersonsChangedArgs()
        );
    }

    /**
     * Get tables per player
     */
    public void onTablesArrived(OnTablesByIdLoadedArgs nargs)
    {
        /* set tables */
        for (SocialPersonBean p : persons)
        {
            // Only online persons with a positive table id get a table. It is null when the id is
            // not in the loaded list.
            if (p.getTableId() > 0 && p.isOnline())
                p.setTable(findInArray(nargs.getTables(), p.getTableId()));
        }
        // Post that friends are updated
        EventComponent.getInstance().post(
                GeneralEvents.SOCIAL_CHANGED,
                this,
                new OnSocialPersonsChangedArgs()
        );
    }

    /**
     * It's invoked when loading friends arrives
     */
    public void onFriendsArrived(List<SocialPersonBean> friends)
    {
        persons.clear();
        failed = false;

        if (friends == null)
        {
            failed = true;
        }
        else
        {
            // friends, add them
            persons.addAll(friends);

            // add self, when the session knows the user; the update goes on either way
            MNUserInfo user = MNDirect.getSession().getMyUserInfo();
            if (user != null)
            {
                SocialPersonBean localPlayer = new SocialPersonBean(user.userName, user.userId, user.userName);
                localPlayer.setAvatar(user.getAvatarUrl());
                persons.add(localPlayer);
            }
        }

        // A failed or empty load skips the leaderboard and ends the update here.
        if (!persons.isEmpty())
        {
            // Load leaderboard (sorted by bankroll)
            requestLeaderboard();
        }
        else
        {
            stopTimer();
            // Post that persons are updated
            busy = false;
            EventComponent.getInstance().post(
                    GeneralEvents.SOCIAL_CHANGED,
                    this,
                    new OnSocialPersonsChangedArgs()
            );
        }
    }

    /**
     * On receive leader board list (e.g. sorted by bankroll)
     */
    public void onLeaderBoardList(List<SocialPersonBean> leaders)
    {
        // Sync social persons' bankroll with leaderboard data
        for (SocialPersonBean p : persons)
        {
            for (SocialPersonBean leader : leaders)
            {
                if (leader.getPersonId() == p.getPersonId())
                {
                    p.setBankroll(leader.getBankroll());
                    break;
                }
            }
        }

        // Sort by bankroll
        sort(persons);

        updateOnlinePlayers();
    }

    /*
     ******************************************************************************
     * METHOD
     ******************************************************************************
    */
    public static SocialPersonsComponent getInstance()
    {
        // Created on the first call. The constructor subscribes to events at that moment.
        if (instance == null)
        {
            instance = new SocialPersonsComponent();
        }
        return instance;
    }

    /**
     * Method returns array of all people
     *
     * @return array of person beans
     */
    public List<SocialPersonBean> findAll()
    {
        return findAll(true, true, true);
    }

    /**
     * Method returns array of all people, with local person as option
     *
     * @param includingLocal
     * @return array of person beans
     */
    public List<SocialPersonBean> findAll(boolean includingLocal)
    {
        return findAll(true, includingLocal, true);
    }

    /**
     * Method returns array of onlines person at tables
     *
     * @return array of person beans
     */
    public List<SocialPersonBean> findAllOnline()
    {
        return findAll(false, true, true);
    }

    /**
     * Method returns array of onlines person at tables
     *
     * @param includingLocal - if true, returned array will contains 1 local user
     * @return array of person beans
     */
    public List<SocialPersonBean>  findAllOnline(boolean includingLocal)
    {
        return findAll(false, includingLocal, true);
    }

    /**
     * Find all with some options
     *
     * @param getOfflineAlso   If true, returned array will contain offlines too
     * @param getLocal         if true, returned array will contain 1 local persons
     * @param avoidDuplicate   if true, persons with an id already added are skipped
     * @return array with beans
     */
    private List<SocialPersonBean> findAll(boolean getOfflineAlso, boolean getLocal, boolean avoidDuplicate)
    {
        // The local id is added first, so entries carrying it are dropped. The local user is added
        // at most once, at the end, when getLocal is true.
        Set<Long> cache = new HashSet<Long>();

        List<SocialPersonBean> arr = new ArrayList<SocialPersonBean>();

        MNUserInfo user = MNDirect.getSession().getMyUserInfo();
        if(user == null)
            return arr;
        cache.add(user.userId);

        for (SocialPersonBean p : persons)
        {
            if (!getOfflineAlso && !p.isOnline())
                continue;

            // Id -1 is exempt from the duplicate check, so every such entry is kept.
            if (avoidDuplicate && p.getPersonId() != -1 && cache.contains(p.getPersonId()))
                continue;

            arr.add(p);
            cache.add(p.getPersonId());
        }

        if (getLocal)
        {
            // pick local user
            SocialPersonBean localPlayer = PersonsComponent.getInstance().findById(user.userId);
            if (localPlayer == null)
            {
                localPlayer = new SocialPersonBean(user.userName, user.userId, user.userName);
                localPlayer.setAvatar(user.getAvatarUrl());
            }
            arr.add(localPlayer);
        }

        // sort by bankroll
        sort(arr);

        return arr;
    }

    /**
     * Search person by id
     *
     * @param personId id value
     * @return bean or null
     */
    public SocialPersonBean findById(long personId)
    {
        SocialPersonBean result = null;
        for(PersonBean p: persons)
        {
            if(p.getPersonId() == personId && p instanceof SocialPersonBean)
            {
                result = (SocialPersonBean) p;
                break;
            }
        }
        return result;
    }

    /**
     * Search person by social id
     *
     * @param socialId - id of user credential
     * @return bean or null
     */
    public SocialPersonBean findBySocialId(String socialId)
    {
        SocialPersonBean result = null;
        for(PersonBean p: persons)
        {
            if(p instanceof SocialPersonBean && ((SocialPersonBean)p).getSocialId().equals(socialId))
            {
                result = (SocialPersonBean) p;
                break;
            }
        }
        return result;
    }

    public int count()
    {
        return persons.size();
    }

    /**
     * Updates all persons
     */
    public void update()
    {
        if(!busy)
        {
            failed = false;
            busy = true;

            // Sends the updating notice only when there is no data to show yet.
            if (count() == 0)
                EventComponent.getInstance().post(
                        GeneralEvents.SOCIAL_UPDATING,
                        this,
                        new OnSocialPersonsUpdatingArgs()
                );

            requestFriends();
        }
    }

    /**
     * Sends request to loader about friends
     */
    private void requestFriends()
    {
        // Stops the previous loader so its late callback cannot overwrite the new result.
        if (friendsLoader != null)
            friendsLoader.stop();

        startTimer();

        friendsLoader = new BuddyListLoader(this, "onFriendsArrived");
        friendsLoader.load();
    }

    /**
     * Sends request to loader about leaderboard (sorted by bankroll)
     */
    private void requestLeaderboard()
    {
        LeaderboardListLoader leader = new LeaderboardListLoader(this, "onLeaderBoardList");
        leader.loadUserFriendsLeaderboard();
    }

    /**
     * Requests tables of online players
     */
    private void updateOnlinePlayers()
    {
        List<Integer> tables = new ArrayList<Integer>();

        for (PersonBean p : persons)
        {
            if (!(p instanceof LocalPlayer))
            {
                SocialPersonBean sp = (SocialPersonBean) p;
                // Each distinct table id is requested only once.
                if (sp.isOnline() && !isArrayContains(tables, sp.getTableId()))
                {
                    tables.add(sp.getTableId());
                }
            }
        }

        if (!tables.isEmpty())
        {
            TablesComponent.getInstance().requestTables(tables);
        }

        // busy is cleared here, after the leaderboard step, not when the friends arrive.
        busy = false;
        // Post that friends are updated
        EventComponent.getInstance().post(
                GeneralEvents.SOCIAL_CHANGED,
                this,
                new OnSocialPersonsChangedArgs()
        );
    }

    /**
     * Method for checking duplicated data
     */
    private boolean isArrayContains(List<Integer> array, int value)
    {
        boolean result = false;

        for (Integer nb : array)
        {
            if (nb == value)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Helper method for finding table
     */
    private GameTableBean findInArray(List<GameTableBean> listTables, int tableId)
    {
        GameTableBean table = null;

       // There is no break, so when ids repeat the last match wins.
       for(GameTableBean gameTable: listTables)
       {
           if(gameTable.getTableId() == tableId)
           {
               table = gameTable;
           }
       }

        return table;
    }

    private void sort(List<SocialPersonBean> arr)
    {
        Comparator<SocialPersonBean> comparator = new Comparator<SocialPersonBean>()
        {
            @Override
            public int compare(SocialPersonBean object1, SocialPersonBean object2)
            {
                // Sorts in descending order of bankroll, truncated to int before subtracting. For
                // example, 250.9 and 100.2 compare as 100 - 250.
                return (int) object2.getBankroll() -  (int) object1.getBankroll();
            }
        };
        Collections.sort(arr, comparator);
    }

    /**
     * Returns true if loading of friends is in process at the moment
     */
    public boolean isBusy()
    {
        return busy;
    }

    /**
     * Returned true if friends loading was failed
     */
    public boolean isFailed()
    {
        return failed;
    }

    private void startTimer()
    {
        // Cancels any earlier timer so only one timeout is pending.
        stopTimer();

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's own thread, not the caller's.
                onTimerTimeout();
            }
        }, LOADING_FRIENDS_TIMOUT);
    }

    private void onTimerTimeout()
    {
        // Acts only while a load is still running. A finished load has already cleared busy.
        if (isBusy())
        {
            failed = true;
            busy = false;
            if (friendsLoader != null)
            {
                friendsLoader.stop();
                friendsLoader = null;
            }

            EventComponent.getInstance().post(
                    GeneralEvents.SOCIAL_CHANGED,
                    this,
                    new OnSocialPersonsChangedArgs()
                 );
        }
    }

    private void stopTimer()
    {
        if (timeoutTimer != null)
            timeoutTimer.cancel();
    }
}
