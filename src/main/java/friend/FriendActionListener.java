package friend;

import java.util.List;

import app.model2.ListResponse;

/** Receives a member's actions (events he takes part in) once they are loaded from the server. */
public interface FriendActionListener {
    void onPersonActionsLoaded(List<ListResponse> actions);
}
