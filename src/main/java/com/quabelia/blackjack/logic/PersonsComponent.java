/*
 * Keeps the single shared list of everyone seated at or watching the table and answers lookups
 * over it by id, name, slot, host flag or kind (player, spectator, local player, negative-id AI).
 * Server bankroll and VIP notices arrive through the event hub, are applied to the local player
 * only, and are re-posted as player events carrying that player's id. Static helpers build a
 * PersonBean from the network session's user data, or give a negative id a name drawn from the
 * seeded random source. List access goes through synchronized methods on the one instance.
 */
package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.gameplay.player.LocalPlayer;
import com.quabelia.blackjack.logic.gameplay.player.PlayerBean;
import com.quabelia.blackjack.logic.gameplay.player.Spectator;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.PlayersEvents;
import com.quabelia.common.event.eventargs.NetworkOnVerifyVipUserArgs;
import com.quabelia.common.event.eventargs.NetworkServerBankrollChangedArgs;
import com.quabelia.common.event.eventargs.PlayerBankrollChangedArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.MNUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Component for managing persons at the Table (players, spectators, me)
 */
public final class PersonsComponent
{

    public static final String MN_AVATAR_URL_SUFFIX_FORMAT = "user_image_data.php?sn_id=0&user_id=%llu";

    /**
     * Shared by every AI name draw; setAiSeed resets it, so the same seed yields the same sequence
     * of names.
     */
    private final static Random RANDOM = new Random();
    private final static List<String> NAMES;
    private final static List<PersonBean> PERSONS = new ArrayList<PersonBean>();
    /**
     * Built during static initialization, before the static block at the end assigns NAMES, so the
     * constructor must not touch NAMES.
     */
    private final static PersonsComponent INSTANCE = new PersonsComponent();

    public static PersonsComponent getInstance()
    {
        return INSTANCE;
    }

    private PersonsComponent()
    {
        // Subscribing here means the handlers are live as soon as the class is first used;
        // unsubscribeFromEvents detaches them again.
        subscribeToEvents();
    }

    /*
     ******************************************************************************
     * EVENTS
     ******************************************************************************
    */
    public void subscribeToEvents()
    {
        /* Subscribe on balance change event */
        EventComponent.getInstance().subscribe(
                NetworkEvents.SERVER_BANKROLL_CHANGED,
                this,
                "onBankrollChanged");

        /* Subscribe on VIP status event */
        EventComponent.getInstance().subscribe(
                NetworkEvents.SERVER_VERIFY_VIP_USER,
                this,
                "onVipStatusChanged");
    }

    public void unsubscribeFromEvents()
    {
        EventComponent.getInstance().unsubscribe(this);
    }

    public void onBankrollChanged(NetworkServerBankrollChangedArgs networkArgs)
    {
        // Only the local player's bankroll is tracked; if no LocalPlayer is in the list yet, the
        // server update is dropped and no event is posted.
        PersonBean person = findLocal();

        if (person != null)
        {
            person.setBankroll(networkArgs.getBankroll());
            // Posted after the bean is updated, so listeners reading the person by id already see
            // the new bankroll.
            EventComponent.getInstance().post(
                    PlayersEvents.BANKROLL_CHANGED,
                    this,
                    new PlayerBankrollChangedArgs(person.getPersonId()));
        }
    }

    public void onVipStatusChanged(NetworkOnVerifyVipUserArgs networkArgs)
    {
        PersonBean person = findLocal();
        if(person != null)
        {
            // Like the bankroll handler, this is ignored when no local player is present; the
            // posted args carry only the person id.
            person.setVipUser(networkArgs.getResult());
            EventComponent.getInstance().post(
                    PlayersEvents.VIP_CHANGED,
                    this,
                    new PlayerBankrollChangedArgs(person.getPersonId()));
        }
    }

    /*
     ******************************************************************************
     * METHODS
     ******************************************************************************
    */
    public synchronized void addPerson(PersonBean person)
    {
        PERSONS.add(person);
    }

    public synchronized void removePerson(PersonBean person)
    {
        PERSONS.remove(person);
    }

    /**
     * Returns the first entry with this id that is not a Spectator, cast to PlayerBean, or null;
     * spectators sharing the id are skipped.
     */
    public synchronized PlayerBean findById(long personId)
    {
        PlayerBean person = null;
        for (PersonBean player: PERSONS)
        {
            //find just players, not spectators
            if (player.getPersonId() == personId && (!(player instanceof Spectator)))
            {
                person = (PlayerBean) player;
                break;
            }
        }
        return person;
    }

    public synchronized Spectator findSpectatorById(long personId)
    {
        Spectator person = null;
        for (PersonBean player: PERSONS)
        {
            if (player.getPersonId() == personId && player instanceof Spectator)
            {
                person = (Spectator)player;
                break;
            }
        }
        return person;
    }

    /**
     * Matches names with equals on the stored name, so a null name on any scanned person would
     * throw; the argument itself may be null and then matches nothing.
     */
    public synchronized PlayerBean findByName(String name)
    {
        PlayerBean  person = null;
        for (PersonBean player: PERSONS)
        {
            //find just players, not spectators
            if (player.getName().equals(name) && (!(player instanceof Spectator)))
            {
                person = (PlayerBean) player;
                break;
            }
        }
        return person;
    }

    public synchronized Spectator findSpectatorByName(String name)
    {
        Spectator person = null;
        for (PersonBean player: PERSONS)
        {
            if (player.getName().equals(name) && player instanceof Spectator)
            {
                person = (Spectator)player;
                break;
            }
        }
        return person;
    }

    /**
     * Not synchronized itself: it scans the snapshot list returned by findAllPlayers, so later
     * changes to the shared list do not affect this loop.
     */
    public PlayerBean findBySlot(int slot)
    {
        PlayerBean  retPlayer = null;
        List<PlayerBean> people = findAllPlayers();
        for (PlayerBean player: people)
        {
            if (player.getSlot() == slot)
            {
                retPlayer = player;
                break;
            }
        }

        return retPlayer;
    }
    public synchronized LocalPlayer findLocal()
    {
        LocalPlayer result = null;
        for (PersonBean person : PERSONS)
        {
            if (person instanceof LocalPlayer)
            {
                result = (LocalPlayer)person;
                break;
            }
        }
        return result;
    }

    public long getLocalId()
    {
        PersonBean person = findLocal();
        // -1 signals that no local player is seated.
        return person == null ? -1 : person.getPersonId();
    }

    public synchronized PlayerBean findHostPlayer()
    {
        PlayerBean retPlayer = null;
        for (PersonBean person: PERSONS)
        {
            if (person instanceof PlayerBean && ((PlayerBean)person).isHost())
            {
                retPlayer = (PlayerBean)person;
                break;
            }
        }
        return retPlayer;
    }
    /**
     * Returns a fresh list each call, so callers can iterate or modify it without holding the
     * lock.
     */
    public synchronized List<PlayerBean> findAllPlayers()
    {
        List<PlayerBean> players = new ArrayList<PlayerBean>();
        for (PersonBean person : PERSONS)
        {
            if (person instanceof PlayerBean)
            {
                players.add((PlayerBean) person);
            }
        }
        return players;
    }

    /**
     * Returns only spectators at current table
     */
    public synchronized List<Spectator> findAllSpectators()
    {
        List<Spectator> spectators = new ArrayList<Spectator>();
        for (PersonBean person : PERSONS)
        {
            if (person instanceof Spectator)
            {
                spectators.add((Spectator) person);
            }
        }
        return spectators;
    }

    /**
     * Return just array of ai players (persons with negative ids)
     */
    public synchronized List<PersonBean> findAllAiPlayers()
    {
        List<PersonBean> aiPlayers = new ArrayList<PersonBean>();
        for (PersonBean person : PERSONS)
        {
            // AI players are identified purely by a negative id, so a negative-id spectator would
            // be included too.
            if (person.getPersonId() < 0)
                aiPlayers.add(person);
        }
        return aiPlayers;
    }

    /**
     * Returns true if effective person's id is local user id
     *
     * @param personId id to check
     * @return true if id is local, otherwise false
     */
    public boolean isLocal(long personId)
    {
        // A missing id gives null, and null instanceof LocalPlayer is false, so unknown ids report
        // non-local.
        return findById(personId) instanceof LocalPlayer;
    }

    /**
     * Returns true if effective person's id is registered as spectator
     *
     * @param personId id to check
     * @return true if id is spectator, otherwise false
     */
    public boolean isSpectator(long personId)
    {
        return findSpectatorById(personId) != null;
    }

    /**
     * Returns true if effective person's id is registered as player
     *
     * @param personId id to check
     * @return true if id is player, otherwise false
     */
    public boolean isPlayer(long personId)
    {
        return findById(personId) != null;
    }

    /**
     * Clears the collection of persons except the local one
     */
    public synchronized void clearExceptLocal()
    {
        // The local player must be captured before clear() empties the list; the nested
        // synchronized calls reuse the monitor this method already holds.
        PersonBean person = findLocal();
        clear();
        if (person != null)
        {
            PERSONS.add(person);
        }
    }

    public synchronized void clear()
    {
        PERSONS.clear();
    }

    public synchronized int count()
    {
        return PERSONS.size();
    }

    /*
     ******************************************************************************
     * STATIC METHODS
     ******************************************************************************
    */
    /**
     * Create person bean
     *
     * @param personId - id of person
     * @return person object
     */
    public static PersonBean getPersonById(long personId)
    {
        PersonBean person = null;

        // create and init persons

        if (personId < 0)
        {
            person = new PersonBean(personId, getNextAiName());
        }
        else
        {
            // Three cases: negative ids become AI, the session's own id uses getMyUserInfo, any
            // other id is looked up in the room's user list.
            if (MNDirect.getSession().getMyUserId() != personId)
            {
                // Every room user is logged while searching; if none matches, person stays null
                // and null is returned.
                for (MNUserInfo user : MNDirect.getSession().getRoomUserList())
                {
                    PLog.d("PersonsComponent", "user " + user.userId + ", " + user.userName);
                    if (user.userId == personId)
                    {
                        person = new PersonBean(personId, user.userName);
                        person.setAvatar(user.getAvatarUrl());
                        break;
                    }
                }
            }
            else
            {
                MNUserInfo user = MNDirect.getSession().getMyUserInfo();
                person = new PersonBean(personId, user.userName);
                person.setAvatar(user.getAvatarUrl());
            }
        }
        return person;
    }

    public static void setAiSeed(int seed)
    {
        RANDOM.setSeed(seed);
    }

    public static String getNextAiName()
    {
        // The remainder is taken before Math.abs, so the index always falls in 0..29, e.g.
        // nextInt() = -47 gives -47 % 30 = -17 and index 17.
        return NAMES.get(Math.abs(RANDOM.nextInt() % NAMES.size()));
    }

    public static String getPersonAvatar(long personId)
    {
        String url;

        // Zero and negative ids (AI players) get no avatar URL.
        if (personId <= 0)
        {
            url = null;
        }
        else
        {
            // The URL is derived from a temporary user-info built from the id and the session's
            // web server URL rather than from the room user list.
            url = (new MNUserInfo(
                    personId,
                    0,
                    null,
                    MNDirect.getSession().getWebServerURL())).getAvatarUrl();

            PLog.d("PersonsComponent", url);
        }
        return url;
    }

    static
    {
        String[] namesArray =
                {
                        "Abbey","Scott", "Allison", "Tom", "Emily", "Kristen", "Cameron", "Nicole", "Bill", "Mike",
                        "Jack", "Monty", "Owen", "Zack", "Tim", "Isabella", "Linda", "Chloe", "Karen", "Kimberly",
                        "Lily", "Mackenzie", "Brad", "Cole", "Cooper", "Adam", "Matt", "Susan", "Tori", "Zoe",
                };
        // Arrays.asList gives a fixed-size list, so NAMES cannot be added to or removed from.
        NAMES = Arrays.asList(namesArray);
    }
}
