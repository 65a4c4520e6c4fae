// Stand-in for Google Play Games services' quests: it holds its quests in memory; complete() is the
// stand-in's own call, for the start example or a test, that tells it a quest was completed.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class Quests {
    public static final int SELECT_OPEN = 2;
    public static final int SELECT_ACCEPTED = 3;
    public static final int SELECT_COMPLETED_UNCLAIMED = 101;
    public static final int SORT_ORDER_ENDING_SOON_FIRST = 1;

    public interface ClaimMilestoneResult extends Result {
        Quest getQuest();
    }

    public interface LoadQuestsResult extends Result {
        QuestBuffer getQuests();
    }

    public final List<Quest> quests = new ArrayList<Quest>();
    private QuestUpdateListener listener;

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        // The selectors are ignored; the real screen shows only the quests they select.
        return new Intent("com.google.android.gms.games.SHOW_QUESTS");
    }

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        this.listener = listener;
    }

    public void complete(Quest quest) {
        if (!quests.contains(quest)) {
            quests.add(quest);
        }
        if (listener != null) {
            listener.onQuestCompleted(quest);
        }
    }

    public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId,
            String milestoneId) {
        Quest found = null;
        for (Quest q : quests) {
            if (q.getQuestId().equals(questId)
                    && q.getCurrentMilestone().getMilestoneId().equals(milestoneId)) {
                found = q;
            }
        }
        final Quest quest = found;
        final Status status = quest != null ? Status.SUCCESS : new Status(13, "no such milestone");
        return new PendingResult<ClaimMilestoneResult>(new ClaimMilestoneResult() {
            public Status getStatus() {
                return status;
            }

            public Quest getQuest() {
                return quest;
            }
        });
    }

    public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors,
            int sortOrder, boolean forceReload) {
        // Selectors and sort order are ignored: every quest comes back in stored order, whereas
        // the real load filters by selector and sorts.
        final List<Quest> loaded = new ArrayList<Quest>(quests);
        return new PendingResult<LoadQuestsResult>(new LoadQuestsResult() {
            public Status getStatus() {
                return Status.SUCCESS;
            }

            public QuestBuffer getQuests() {
                return new QuestBuffer(loaded);
            }
        });
    }
}
