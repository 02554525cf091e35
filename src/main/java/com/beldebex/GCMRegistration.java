package com.beldebex;

/**
 * The push (GCM) registration of this device: its id is kept in the preference "gcmregid" and sent
 * to the server by Burst.checkRegisterGCM; GcmIntentService logs under this class's name.
 */
public class GCMRegistration {
}
