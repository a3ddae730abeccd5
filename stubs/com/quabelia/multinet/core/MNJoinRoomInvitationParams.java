package com.quabelia.multinet.core;

/**
 * Stand-in for the online SDK's join-room invitation: only named in callbacks the project leaves empty.
 */
public class MNJoinRoomInvitationParams {
}
