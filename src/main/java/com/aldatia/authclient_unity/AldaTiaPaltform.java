/*
 * Exposes static entry points that forward each call to the AldaTiaGame singleton, either with the
 * same arguments or after packing them into a String array. Lifecycle and single-value calls pass
 * straight through and return the singleton's result where there is one. The array builders place
 * fixed fields at the front and copy any variable-length list after them. Calls without a payload
 * send a zero-length array instead of null. LaunchActivity is the caller of these methods in this
 * document.
 */
package com.aldatia.authclient_unity;

import android.app.Activity;
import android.content.Intent;

/**
 * Static pass-through to the AldaTiaGame singleton. Nothing is stored here and every call looks
 * up getInstance() again. The SocialAPI_ helpers only pack their arguments into a positional
 * String array plus a FUNC code, so the order inside each array is part of the contract with the
 * receiver.
 */
public final class AldaTiaPaltform {
    /**
     * LaunchActivity calls this from onCreate, before onWakeUp and the INIT event log, passing the
     * activity, a game id and an app key.
     */
    public static void Initialized(Activity activity, String gameid, String appKey)
    {
    	AldaTiaGame.getInstance().Initialized(activity, gameid, appKey);
    }    

    /**
     * Receives the launch intent from LaunchActivity.onCreate and each later intent from
     * LaunchActivity.onNewIntent, so both paths reach the same method.
     */
    public static void onWakeUp(Intent i)
    {
    	AldaTiaGame.getInstance().onWakeUp(i);
    }

    public static void onStart()
    {
    	AldaTiaGame.getInstance().onStart();
    }

    public static void onStop()
    {
    	AldaTiaGame.getInstance().onStop();
    }
    
    /**
     * Called from LaunchActivity.onDestroy after super.onDestroy, with that same activity as the
     * argument.
     */
    public static void onDestory(Activity activity)
    {
    	AldaTiaGame.getInstance().onDestory(activity);
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	AldaTiaGame.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
    
    public static void Authorize(String gameObjectName, String methodName)
    {
    	AldaTiaGame.getInstance().Authorize(gameObjectName, methodName);
    }
    
    public static void SignOut(String gameObjectName, String methodName)
    {
        AldaTiaGame.getInstance().SignOut(gameObjectName, methodName);
    }

	public static String GetAppLink()
	{
		return AldaTiaGame.getInstance().GetAppLink();
	}    
    
    public static void AchievementUnlock(String id)
    {
    	AldaTiaGame.getInstance().AchievementUnlock(id);
    }
    
    /**
     * Builds an array one longer than data, with name at index 0. For example, name "INIT" with
     * data {""} gives {"INIT", ""}, and an empty data gives a one-element array holding only name.
     * A null data throws NullPointerException on data.length before the singleton is reached.
     */
    public static void AldaTiaEventLog(String name, String[] data)
    {
    	int cnt = data.length + 1;
    	
    	String[] args = new String[cnt];

    	args[0] = name;
    	// Each data element shifts up one slot, so data[i] lands at args[i+1] and the order is
    	// kept.
    	for(int i=0; i<data.length; i++)
    	{
    		args[i+1] = data[i]; 
    	}
    	AldaTiaGame.getInstance().AldaTiaEventLog(args);
    }
    
    public static void	FacebookEventAPI()
    {
    	AldaTiaGame.getInstance().FacebookEventAPI();
    }

	public static void AldaTiaAddLocalNotification(String appName, String message, int remindInSeconds)
	{
		AldaTiaGame.getInstance().AldaTiaAddLocalNotification(appName, message, remindInSeconds);
	}

	public static void AldaTiaClearNotificationInfo()
	{
		AldaTiaGame.getInstance().AldaTiaClearNotificationInfo();
	}

	public static String getGooglePlayName()
	{
		return AldaTiaGame.getInstance().getGooglePlayName();
	}

	public static String getGooglePlayPicUrl()
	{
		return AldaTiaGame.getInstance().getGooglePlayPicUrl();
	}

	public static void AldaTiaStartSupportCenter(String gameServerId, String playerId)
	{
		AldaTiaGame.getInstance().AldaTiaStartSupportCenter(gameServerId, playerId);
	}
    
    /**
     * Parameter order matters here: LaunchActivity.nsNewClient_BuyProduct reads the server ID
     * before the role ID from its array, but passes them in the reverse order, playerId before
     * gameServerId, to match this signature.
     */
    public static void BuyProduct(String goName, String funcName, String prodSKU, String orderInfo, String playerId, String gameServerId)
    {
    	AldaTiaGame.getInstance().BuyProduct(goName, funcName, prodSKU, orderInfo, playerId, gameServerId);
    }	
    
    /**
     * Produces exactly three elements in the order social, uid, ServerUID; LaunchActivity supplies
     * "fb" as social.
     */
    public static void SocialAPI_saveSocialUID(String goName, String funcName, String social, String uid, String ServerUID)
    {
    	String[] args = { social, uid, ServerUID };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.SocialOpenIDsave);
    }
    
    /**
     * Same layout as AldaTiaEventLog: social first, then every ID. Three IDs give a four-element
     * array. A null sUID throws NullPointerException.
     */
    public static void SocialAPI_query9SID(String goName, String funcName, String social, String[] sUID)
    {
    	int cnt = sUID.length + 1;
    	
    	String[] args = new String[cnt];
    	
    	args[0] = social;
    	for(int i=0; i<sUID.length; i++)
    	{
    		args[i+1] = sUID[i];
    	}
    	
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.Query9SIDviaSocialOpenID);
    }
    
    public static void SocialAPI_gift(String goName, String funcName, String social, String sUID)
    {
    	String[] args = { social, sUID };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.Gift);
    }
    
    /**
     * Four fixed slots come first: social, from, giftSeconds as decimal text and temp_nsUID;
     * invitees follow from index 4. For example, two invitees and giftSeconds 3600 give {social,
     * from, "3600", temp_nsUID, a, b}, length 6. With no invitees the array still has the four
     * fixed slots.
     */
    public static void SocialAPI_inviteReward(String goName, String funcName, String social, String from, String[] invitees, int giftSeconds, String temp_nsUID)
    {
    	int cnt = invitees.length + 4;
    	
    	String[] args = new String[cnt];
    	
    	args[0] = social;
    	args[1] = from;
    	// String.valueOf turns the int into its decimal form, so a negative value keeps its minus
    	// sign.
    	args[2] = String.valueOf(giftSeconds);
    	args[3] = temp_nsUID;
    	
    	for(int i=0; i<invitees.length; i++)
    	{
    		args[i+4] = invitees[i];
    	}
    	
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.InviteReward);
    }
    
    public static void SocialAPI_loginReward(String goName, String funcName, String social, String temp_nsUID)
    {
    	String[] args = { social, temp_nsUID };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.LoginReward);
    }
    
    /**
     * The caller's array is handed on as it is, without a prefix or a copy, so its layout is set
     * entirely by the caller.
     */
    public static void SocialAPI_noticeSend(String goName, String funcName, String[] args)
    {
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.NoticeSend);
    }
    
    public static void SocialAPI_noticeRecv(String goName, String funcName)
    {
    	// A zero-length array is sent rather than null, so the receiver gets an array object for
    	// this call.
    	String[] args = new String[0];
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.NoticeRecv);
    }
    
    
    public static void SocialAPI_noticeDel(String goName, String funcName, String[] args)
    {
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.NoticeDelete);
    }
    
    /**
     * Unlike the social calls above, this call and the ones after it put gameServerID first (or
     * send nothing) and carry no social code.
     */
    public static void SocialAPI_doSignIn(String goName, String funcName, String gameServerID, String nsUID)
    {
        String[] args = { gameServerID, nsUID };
        AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.DoSignIn);
    }
    
    public static void SocialAPI_signInRewardStatus(String goName, String funcName, String gameServerID)
    {
        String[] args = { gameServerID };
        AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.SignInRewardStatus);
    }
    
    public static void SocialAPI_signInRewardList(String goName, String funcName, String gameServerID)
    {
        String[] args = { gameServerID };
        AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.SignInRewardList);
    }
    
    public static void SocialAPI_signInRewardLongList(String goName, String funcName)
    {
    	String[] args = new String[0];
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.SignInRewardLongList);
    }
    
    /**
     * Two fixed slots, gameServerID and nsUID, come first, then the recalled social UIDs from
     * index 2; three UIDs give a five-element array. A null recall_social_uids throws
     * NullPointerException before anything is sent.
     */
    public static void SocialAPI_friendRecall(String goName, String funcName, String gameServerID, String nsUID, String[] recall_social_uids)
    {
        int cnt = recall_social_uids.length + 2;

        String[] args = new String[cnt];
        
        args[0] = gameServerID;
        args[1] = nsUID;
        
        for(int i=0; i<recall_social_uids.length; i++)
        {
        	args[i+2] = recall_social_uids[i];
        }
        
        AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.FriendRecall);
    }

    public static void SocialAPI_cpmInfo(String goName, String funcName, String gameServerID)
    {
    	String[] args = { gameServerID };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.CpmInfo);
    }
    
    /**
     * Three elements in the order gameServerID, nsUID, Social_cpmId; questReward below uses the
     * same layout with its quest ID.
     */
    public static void SocialAPI_cpmReward(String goName, String funcName, String gameServerID, String nsUID, String Social_cpmId)
    {
    	String[] args = { gameServerID, nsUID, Social_cpmId };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.CpmReward);
    }
    
    public static void SocialAPI_questInfo(String goName, String funcName, String gameServerID, String nsUID)
    {
    	String[] args = { gameServerID, nsUID };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.QuestInfo);
    }
    
    public static void SocialAPI_questReward(String goName, String funcName, String gameServerID, String nsUID, String Social_questId)
    {
    	String[] args = { gameServerID, nsUID, Social_questId };
    	AldaTiaGame.getInstance().SocialAPI(goName, funcName, args, AldaTiaGame.FUNC.QuestReward);
    }

}
