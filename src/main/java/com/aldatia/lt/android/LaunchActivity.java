/*
 * Connects a Unity player activity to AldaTiaPaltform. onCreate initialises it with a fixed game
 * id and app key, passes on the launch intent and logs an INIT event. onNewIntent sends any later
 * intent down the same onWakeUp path. The public nsNewClient_ methods either pass their parameters
 * straight on, or unpack a positional args array and add a fixed social code before forwarding.
 */
package com.aldatia.lt.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aldatia.authclient_unity.AldaTiaPaltform;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Unity activity that forwards its lifecycle callbacks and the nsNewClient_ calls to
 * AldaTiaPaltform. Each override calls super first, which Android requires for onStart, onStop
 * and onDestroy. go and func are passed on as the game object and method names that
 * AldaTiaPaltform expects.
 */
public class LaunchActivity extends UnityPlayerNativeActivity
{
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it, leaving it pointing
     * at the most recently created activity.
     */
    private static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "LaunchActivity onCreate called!");

        mActivity = this;
        // Initialized runs before onWakeUp and the INIT event, so both reach AldaTiaGame only
        // after it has the activity and keys.
        AldaTiaPaltform.Initialized(this, "LT", "YOUR_APP_KEY");
        // getIntent() is the intent that started this activity; intents delivered afterwards come
        // through onNewIntent instead.
        AldaTiaPaltform.onWakeUp(getIntent());

        // A one-element array, so AldaTiaEventLog builds a two-element array with "INIT" at index
        // 0.
        String[] args = {""};
        AldaTiaPaltform.AldaTiaEventLog("INIT", args);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // All three values are passed on unchanged, after the base activity has handled them.
        AldaTiaPaltform.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	AldaTiaPaltform.onStart();
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	AldaTiaPaltform.onStop();
    }
    
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// Runs after super.onDestroy and passes the same activity that onCreate passed to
    	// Initialized.
    	AldaTiaPaltform.onDestory(this);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AldaTiaPaltform.onWakeUp(intent);
    }
    
    public void nsNewClient_Auth(String go, String func, String[] args)
    {
        AldaTiaPaltform.Authorize(go, func); 
    }

    public void nsNewClient_SignOut(String go, String func, String[] args)
    {
        AldaTiaPaltform.SignOut(go, func);
    }

    public String nsNewClient_GetAppLink()
    {
    	return AldaTiaPaltform.GetAppLink();
    }
    
    public void nsNewClient_AchievementUnlock(String id)
    {
    	AldaTiaPaltform.AchievementUnlock(id);
    }
    
    public void nsNewClient_AldaTiaEventLog(String key, String[] value)
    {
    	AldaTiaPaltform.AldaTiaEventLog(key, value);
    }
    
    public void nsNewClient_FacebookEventAPI()
    {
    	AldaTiaPaltform.FacebookEventAPI();
    }

    public void nsNewClient_AddLocalNotification(String appName, String message, int remindInSeconds)
    {
    	AldaTiaPaltform.AldaTiaAddLocalNotification(appName, message, remindInSeconds);
    }

    public void nsNewClient_ClearNotificationInfo()
    {
    	AldaTiaPaltform.AldaTiaClearNotificationInfo();
    }

    public void nsNewClient_StartSupportCenter(String gameServerId, String playerId)
    {
    	AldaTiaPaltform.AldaTiaStartSupportCenter(gameServerId, playerId);
    }
    
    public void nsNewClient_BuyProduct(String go, String func, String[] args)
    {
    	// args must hold at least four elements, in the order SKU, order info, server ID, role
    	// primary ID; fewer throw ArrayIndexOutOfBoundsException. For example, {sku, info, s1, r9}
    	// is forwarded as prodSKU sku, orderInfo info, playerId r9, gameServerId s1.
    	String prodSKU       = args[0];
    	String orderInfo     = args[1];
    	String ServerID      = args[2];
    	String RolePrimaryID = args[3];

    	// The last two values swap places here, because BuyProduct expects playerId before
    	// gameServerId.
    	AldaTiaPaltform.BuyProduct(go, func, prodSKU, orderInfo, RolePrimaryID, ServerID);
    }
    
    public void nsNewClient_SaveFacebookUID(String go, String func, String[] args)
    {
    	// args[0] is the Facebook UID and args[1] the server ID; with the social code fixed to
    	// "fb", the packed array is {"fb", uid, serverID}.
    	String fb_uid   = args[0];
    	String ServerID = args[1];

    	AldaTiaPaltform.SocialAPI_saveSocialUID(go, func, "fb", fb_uid, ServerID);
    }
    
    public void nsNewClient_QueryAldaTiaUID(String go, String func, String[] facebook_ids)
    {
    	// The IDs are forwarded unchanged, and AldaTiaPaltform puts "fb" in front of them.
    	AldaTiaPaltform.SocialAPI_query9SID(go, func, "fb", facebook_ids);
    }
    
    public void nsNewClient_Gift(String go, String func, String[] args)
    {
    	String temp_nsUID     = args[0];

    	// Only args[0] is read, and the social code passed is "1" rather than the "fb" used by the
    	// other social calls.
    	AldaTiaPaltform.SocialAPI_gift(go, func, "1", temp_nsUID);
    }
    
    public void nsNewClient_InviteReward(String go, String func, String from, String[] invitees, int giftSeconds, String temp_nsUID)
    {
    	// Adds "fb" as the social code. from, giftSeconds and temp_nsUID fill slots 1 to 3 of the
    	// packed array, and invitees start at slot 4.
    	AldaTiaPaltform.SocialAPI_inviteReward(go, func, "fb", from, invitees, giftSeconds, temp_nsUID);
    }
    
    public void nsNewClient_LoginReward(String go, String func, String temp_nsUID)
    {
    	// AldaTiaPaltform packs this as {"fb", temp_nsUID}.
    	AldaTiaPaltform.SocialAPI_loginReward(go, func, "fb", temp_nsUID);
    }
    
    
    public void nsNewClient_NoticeSend(String go, String func, String[] args)
    {
    	AldaTiaPaltform.SocialAPI_noticeSend(go, func, args);
    }
    
    public void nsNewClient_NoticeRecv(String go, String func)
    {
    	AldaTiaPaltform.SocialAPI_noticeRecv(go, func);
    }
    
    public void nsNewClient_NoticeDel(String go, String func, String[] nids)
    {
    	// The notice IDs are passed on as the whole args array, with nothing placed before them.
    	AldaTiaPaltform.SocialAPI_noticeDel(go, func, nids);
    }
    
    
    public void nsNewClient_doSignIn(String go, String func, String gameServerID, String nsUID)
    {
    	AldaTiaPaltform.SocialAPI_doSignIn(go, func, gameServerID, nsUID);
    }
    
    public void nsNewClient_signInRewardStatus(String go, String func, String gameServerID)
    {
    	AldaTiaPaltform.SocialAPI_signInRewardStatus(go, func, gameServerID);
    }
    
    public void nsNewClient_signInRewardList(String go, String func, String gameServerID)
    {
    	AldaTiaPaltform.SocialAPI_signInRewardList(go, func, gameServerID);
    }
    
    public void nsNewClient_signInRewardLongList(String go, String func)
    {
    	AldaTiaPaltform.SocialAPI_signInRewardLongList(go, func);
    }
    
    public void nsNewClient_FriendRecall(String go, String func, String gameServerID, String nsUID, String[] recall_social_uids)
    {
    	// Forwarded as is; AldaTiaPaltform prepends gameServerID and nsUID to the recalled UIDs.
    	AldaTiaPaltform.SocialAPI_friendRecall(go, func, gameServerID, nsUID, recall_social_uids);
    }
    
    public void nsNewClient_CpmInfo(String go, String func, String gameServerID)
    {
    	AldaTiaPaltform.SocialAPI_cpmInfo(go, func, gameServerID);
    }
    
    public void nsNewClient_CpmReward(String go, String func, String gameServerID, String nsUID, String Social_cpmId)
    {
    	AldaTiaPaltform.SocialAPI_cpmReward(go, func, gameServerID, nsUID, Social_cpmId);
    }
    
    public void nsNewClient_QuestInfo(String go, String func, String gameServerID, String nsUID)
    {
    	AldaTiaPaltform.SocialAPI_questInfo(go, func, gameServerID, nsUID);
    }
    
    public void nsNewClient_QuestReward(String go, String func, String gameServerID, String nsUID, String Social_questId)
    {
    	AldaTiaPaltform.SocialAPI_questReward(go, func, gameServerID, nsUID, Social_questId);
    }

}
