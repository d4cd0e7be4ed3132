/*
 * Twitter user-stream listener bound to one status. A favorite of that status reports one like,
 * and a reply to it reports one comment with the author name, text, avatar URL and time, both
 * through the given callback. Events about other statuses are ignored.
 */
package com.fenleza;

import twitter4j.Status;
import twitter4j.User;
import twitter4j.UserStreamAdapter;

import unnamed.CommentCallback;

final class RecordActivity$39 extends UserStreamAdapter {
    final RecordActivity activity;
    final long statusId;
    final CommentCallback callback;

    RecordActivity$39(RecordActivity activity, long statusId, CommentCallback callback) {
        this.activity = activity;
        this.statusId = statusId;
        this.callback = callback;
    }

    public final void onFavorite(User source, User target, Status favoritedStatus) {
        if (favoritedStatus.getId() == this.statusId) {
            source.getName();
            source.getMiniProfileImageURL();
            this.callback.onLikeReceived(1);
        }
    }

    public final void onStatus(Status status) {
    	if (this.statusId == status.getInReplyToStatusId()) {
    		this.callback.onCommentReceived(status.getUser().getName(), status.getText(), status.getUser().getMiniProfileImageURL(), status.getCreatedAt(), 1);
    	}
    }
}
