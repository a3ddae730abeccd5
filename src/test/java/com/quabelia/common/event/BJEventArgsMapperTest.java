/*
 * Checks BJEventArgsMapper in both directions. parseProperties turns a server JSON message into
 * typed event args for a given NetworkEvents entry, and parseMapArgs turns outgoing args into an
 * SFSObject. It runs with a plain Application, so no app startup takes part.
 */
package com.quabelia.common.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quabelia.blackjack.logic.gameplay.pots.PotTypeEnum;
import com.quabelia.common.event.eventargs.NetworkGameplayArgs;
import com.quabelia.common.event.eventargs.NetworkMessageDoRebuyArgs;
import com.quabelia.common.event.eventargs.NetworkServerEndHandArgs;

import it.gotoandplay.smartfoxclient.data.SFSObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BJEventArgsMapperTest {

	@Test
	public void endHandMessageBecomesArgsWithStampPotsAndRebuyLimits() throws Exception {
		// "100" becomes the main pot and "40" becomes side pot 0, so the empty middle entry does
		// not take side pot 0.
		JSONObject message = new JSONObject(
				"{\"a\":12,\"b\":2,\"i\":[\"100\",\"\",\"40\"],\"p\":{\"ar\":50,\"as\":500}}");
		NetworkServerEndHandArgs args = (NetworkServerEndHandArgs) BJEventArgsMapper.getInstance()
				.parseProperties(message, NetworkEvents.SERVER_END_HAND);

		assertEquals(12, args.getSequenceStamp());
		assertEquals(2, args.getHost());
		assertEquals(100.0, args.getTablePots().getMoneyForPot(PotTypeEnum.MainPot), 0);
		assertEquals(40.0, args.getTablePots().getMoneyForPot(PotTypeEnum.Side0), 0);
		// The "ar" and "as" values under "p" give the rebuy minimum 50 and maximum 500.
		assertEquals(50.0, args.getRebuy().getMin(), 0);
		// Without a positive "ec" the default rebuy is the maximum.
		assertEquals(500.0, args.getRebuy().getDefaultRebuy(), 0);
	}

	@Test
	public void rebuyRequestBecomesWireObject() throws Exception {
		// A rebuy of 250 is written to the wire object under the key "c" as a number.
		SFSObject wire = BJEventArgsMapper.getInstance().parseMapArgs(new NetworkMessageDoRebuyArgs(250),
				NetworkEvents.MESSAGE_DO_REBUY);

		assertEquals(250.0, new JSONObject(wire.toString()).getDouble("c"), 0);
	}

	@Test
	public void playersWithoutTurnDataAreParsed() throws Exception {
		// A player listed directly under "c" with no turn data still parses, and the negative id
		// -5 is kept.
		NetworkGameplayArgs end = (NetworkGameplayArgs) BJEventArgsMapper.getInstance().parseProperties(
				new JSONObject("{\"a\":3,\"c\":[{\"ai\":-5,\"ah\":1,\"x\":4,\"v\":800}]}"), NetworkEvents.SERVER_END_HAND);
		assertEquals(-5, end.getPlayers().get(0).getPlayerId());
		// In a turn message the player list sits one level down, under "o", and its single player
		// is read.
		NetworkGameplayArgs turn = (NetworkGameplayArgs) BJEventArgsMapper.getInstance().parseProperties(
				new JSONObject("{\"a\":4,\"o\":{\"k\":1,\"c\":[{\"ai\":-5,\"ah\":1,\"x\":2,\"v\":800}]}}"), NetworkEvents.SERVER_PLAYER_DO_TURN);
		assertEquals(1, turn.getPlayers().size());
	}
}
