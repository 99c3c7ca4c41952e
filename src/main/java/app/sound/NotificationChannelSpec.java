/*
 * Describes a notification channel in fields, and createChannel turns them into an Android
 * NotificationChannel with lights, vibration, badge and sound set from them. Only the channel name
 * is cached: it is read from nameResId on the first call, and later calls reuse it without reading
 * the resource. The flags field is not read here.
 */
package app.sound;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;

import app.AppUtils;

public final class NotificationChannelSpec {
	public final String id;
	public final int flags;
	public String cachedName;
	public final int soundResId;
	public final int nameResId;
	public final boolean badgeEnabled;
	public final boolean lightsEnabled;
	public final int importance;
	public final boolean vibrationEnabled;
	public NotificationChannelSpec(String id, int nameResId, int importance, boolean lightsEnabled, boolean vibrationEnabled, boolean badgeEnabled, int soundResId, int flags) {
		super();
		this.id = id;
		this.nameResId = nameResId;
		this.importance = importance;
		this.lightsEnabled = lightsEnabled;
		this.vibrationEnabled = vibrationEnabled;
		this.badgeEnabled = badgeEnabled;
		this.soundResId = soundResId;
		this.flags = flags;
	}
	public final NotificationChannel createChannel(final Context context, final Resources resources) {
		String name;
		if ((name = cachedName) == null) {
			name = resources.getString(nameResId); cachedName = name;
		}
		final int importance = this.importance; 
		final NotificationChannel channel = new NotificationChannel(id, name, importance);
		channel.enableLights(lightsEnabled); channel.enableVibration(vibrationEnabled); channel.setShowBadge(badgeEnabled);
		final int soundResId = this.soundResId;
		// 0 keeps the default sound, a negative id mutes the channel
		if (soundResId != 0) {
			if (soundResId < 0) {
				channel.setSound(null, null);
			} else {
				final StringBuilder builder;
				(builder = AppUtils.getBuilderCache()).setLength(0);
				channel.setSound(Uri.parse(builder.append("android.resource://").append(context.getPackageName()).append("/raw/").append(resources.getResourceEntryName(soundResId)).toString()), (AudioAttributes) AppUtils.audioAttributes.getValue());
			}
		}
		return channel;
	}
}
