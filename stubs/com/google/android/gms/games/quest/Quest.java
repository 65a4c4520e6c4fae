// Stand-in for Google Play Games services: a quest.
package com.google.android.gms.games.quest;

/**
 * A class here, while Play Games services' Quest is an interface.
 */
public class Quest {
    private final String questId;
    private final String name;
    private final Milestone currentMilestone;

    public Quest(String questId, String name, Milestone currentMilestone) {
        this.questId = questId;
        this.name = name;
        this.currentMilestone = currentMilestone;
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public Milestone getCurrentMilestone() {
        return currentMilestone;
    }
}
