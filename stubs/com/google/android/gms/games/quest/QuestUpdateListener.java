// Stand-in for Google Play Games services: hears of completed quests.
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}
