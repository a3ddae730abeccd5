/*
 * Holds one money amount per pot type for a table. The amounts live in a list with one PotBean for
 * every PotTypeEnum constant, in declaration order, None and MaxPot included. The constructor and
 * clear rebuild that list. Totals, per-type reads and writes, and the active-pot choice all work
 * on those entries.
 */
package com.quabelia.blackjack.logic.gameplay.pots;

import com.quabelia.common.utils.PLog;

import java.util.ArrayList;
import java.util.List;

public final class TablePot {

	/**
	 * Index order follows PotTypeEnum.values(), and getActivePot relies on it: index 0 is None,
	 * index 1 is MainPot, and the side pots follow.
	 */
	private final List<PotBean> pots = new ArrayList<PotBean>();

	public TablePot() {
		clear();
	}
	
	public double getAllMoney() {
		double money = 0;
		
		for ( PotBean pot: pots ) {
			money += pot.getMoney();
		}
		
		return money;
	}
	
	public double getMainPotMoney() {
		PotBean pot = findPotByType( PotTypeEnum.MainPot );
		double retVal = 0;
		
		if ( pot != null ) {
			retVal = pot.getMoney();
		}
		
		return retVal;
	}
	
	/**
	 * Counts every entry except MainPot, so money held in the None and MaxPot entries is included.
	 */
	public double getSidePotsMoney() {
		double money = 0;
		
		for ( PotBean pot: pots ) {
			if ( pot.getPotType() != PotTypeEnum.MainPot ) {
				money += pot.getMoney();
			}
		}
		
		return money;
	}
	
	public double getMoneyForPot( PotTypeEnum type ) {
		PotBean pot = findPotByType( type );
		
		return pot == null ? 0 : pot.getMoney();
	}
	
	public void setMoney( double money, PotTypeEnum type ) {
		PLog.d( "=====UITableScreenTablePot=======", "money set = " + money );
		PotBean pot = findPotByType( type );
		if ( pot != null ) {
			pot.setMoney( money );
		}
	}
	
	public PotBean findPotByType( PotTypeEnum type ) {
		PotBean result = null;
		for ( PotBean pot: pots ) {
			// compareTo on an enum compares ordinals, so this tests for the same constant. The
			// first match wins.
			if ( pot.getPotType().compareTo( type ) == 0 ) {
				result = pot;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the live list itself. Changes a caller makes to it change this pot's state.
	 */
	public List<PotBean> getAllPots() {
		return pots;
	}

	/**
	 * Returns the entry just before the first zero-money entry, scanning from index 1. With None
	 * 0, MainPot 50, Side0 0 it returns MainPot. If MainPot holds zero, it returns the None entry.
	 * If no entry is zero, it returns the last entry, MaxPot. An empty list gives a new PotBean
	 * that this pot does not keep.
	 */
	public PotBean getActivePot() {
		int count = pots.size();
		
		if ( count == 0 ) {
			return new PotBean();
		}
		
		for ( int index = 1; index < count; index++ ) {
			PotBean pot = pots.get( index );
			if ( pot.getMoney() == 0 ) {
				return pots.get( index - 1 );
			}
		}
		PLog.d( getClass().getName() + ".getActivePot() ", "pots = " + pots + ",pots.size = " + pots.size() );
		return pots.get( pots.size() - 1);		
	}
	
	/**
	 * Counts entries of any type whose money is not zero, so negative amounts count too.
	 */
	public int count() {
		int count = 0;
		
		for ( PotBean pot : pots ) {
			if ( pot.getMoney() != 0 ) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Builds new PotBean objects, so PotBean references taken before clear no longer track this
	 * pot.
	 */
	public void clear() {
		pots.clear();
		for ( int i = 0; i < PotTypeEnum.values().length; i++ ) {
			pots.add( new PotBean( PotTypeEnum.values()[ i ] ) );
		}
	}



}
