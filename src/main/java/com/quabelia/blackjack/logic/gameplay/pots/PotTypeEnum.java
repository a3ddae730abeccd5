/*
 * Names the pots a table can hold and gives each an integer id: None is -1, MainPot is 0, side pot
 * SideN is N + 1, and MaxPot is 10. getPotType maps an id back to its constant, and strToPotType
 * maps a constant name back to its constant. Both return None for an id or name that matches
 * nothing.
 */
package com.quabelia.blackjack.logic.gameplay.pots;

import com.quabelia.common.utils.PLog;

public enum PotTypeEnum {
    None            ( -1 )
    , MainPot       (  0 )
    , Side0         (  1 )
    , Side1         (  2 )
    , Side2         (  3 )
    , Side3         (  4 )
    , Side4         (  5 )
    , Side5         (  6 )
    , Side6         (  7 )
    , Side7         (  8 )
    , Side8         (  9 )
    , MaxPot        ( 10 )
    ;

    private int internalId;
    private PotTypeEnum( int id ) {
        internalId = id;
    }

    /**
     * The switch lists each id explicitly and does not use declaration order. Any id outside 0 to
     * 10 yields None, including -1, which is None's own id. So getPotType(-1) and getPotType(11)
     * both give None.
     */
    public static PotTypeEnum getPotType( int potId ) {
        PotTypeEnum type = None;

        switch( potId ) {
            case 0:
                type = MainPot;
                break;
            case 1:
                type = Side0;
                break;
            case 2:
                type = Side1;
                break;
            case 3:
                type = Side2;
                break;
            case 4:
                type = Side3;
                break;
            case 5:
                type = Side4;
                break;
            case 6:
                type = Side5;
                break;
            case 7:
                type = Side6;
                break;
            case 8:
                type = Side7;
                break;
            case 9:
                type = Side8;
                break;
            case 10:
                type = MaxPot;
                break;
        }

        return type;
    }

    /**
     * The match is on the exact, case-sensitive constant name. "Side2" gives Side2, but "side2"
     * gives None and is logged.
     */
    public static PotTypeEnum strToPotType( String potType ) {
        PotTypeEnum type = None;

        for ( PotTypeEnum potData : values() ) {
            if ( potType.equals( potData.name() ) ) {
                type = potData;
                break;
            }
        }
        // The input "None" also reaches this line and is logged as unknown, because its result is
        // the same as no match.
        if ( type == None ) {
            PLog.d( "PotData", String.format( "Unknown pot type %s", potType ) );
        }
        return type;
    }

    public int getId() {
        return  internalId;
    }

}
