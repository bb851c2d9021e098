/*
 * Wraps one BdLiveXlet, built from an XletContext and an optional ConnectionListener, and forwards
 * each public method to a single call on it under a different name, such as load to start and
 * unload to release. The nested Analytics.Use and Analytics.SubtitleType classes are small value
 * types that are compared by their label text and passed unchanged to the tracking calls. Each
 * "stopped" analytics call comes in two overloads. The shorter one sends a false subtitle flag
 * with default subtitle values, and the longer one sends true with the caller's values.
 */
package com.lormevio.bluray.universal;

import com.lormevio.bdlive.core.ConnectionListener;

import java.awt.Graphics2D;

import javax.tv.xlet.XletContext;

import unnamed.BdLiveXlet;

public class UniversalSDKWrapper
{
	/**
	 * Assigned only by the constructor, but it is public, so callers can also reach the wrapped
	 * object directly.
	 */
	public BdLiveXlet universalSDKWrapperBase;

	public static class Analytics
	{
		public static class Use
		{
			/**
			 * Shared instances. Because equality is by label, new Use("PiP") equals PIP, so
			 * callers may build their own values.
			 */
			public static final Use NORMAL = new Use("Normal");
			public static final Use COMMENTARY = new Use("Commentary");
			public static final Use PIP = new Use("PiP");
			public static final Use DESCRIPTIVE = new Use("Descriptive");

			private final String use;

			public Use(String use)
			{
				this.use = use;
			}

			/**
			 * Matches only another Use with the same label. A SubtitleType with the text "Full" is
			 * never equal to a Use, because the instanceof check fails.
			 */
			public boolean equals(Object obj)
			{
				return (obj instanceof Use) && ((Use) obj).use.equals(this.use);
			}

			/**
			 * Hashes the label, so that equal objects always have equal hash codes.
			 */
			public int hashCode()
			{
				return use.hashCode();
			}

			public String toString()
			{
				return use;
			}
		}

		/**
		 * Built the same way as Use: equality and hashing go by the type label.
		 */
		public static class SubtitleType
		{
			public static final SubtitleType FULL = new SubtitleType("Full");
			public static final SubtitleType NARRATIVE = new SubtitleType("Narrative");

			private final String type;

			public SubtitleType(String type)
			{
				this.type = type;
			}

			public boolean equals(Object obj)
			{
				return (obj instanceof SubtitleType) && ((SubtitleType) obj).type.equals(this.type);
			}

			public int hashCode()
			{
				return type.hashCode();
			}

			public String toString()
			{
				return type;
			}
		}
	}

	public UniversalSDKWrapper(XletContext context, ConnectionListener listener)
	{
		universalSDKWrapperBase = new BdLiveXlet(context, listener);
	}

	public UniversalSDKWrapper(XletContext context)
	{
		// Delegates with a null listener.
		this(context, null);
	}

	/**
	 * Any exception thrown by start reaches the caller unchanged.
	 */
	public void load(boolean presentTicker) throws Exception
	{
		universalSDKWrapperBase.start(presentTicker);
	}

	public void updateTicker(long ptsTime)
	{
		universalSDKWrapperBase.onTimeUpdate(ptsTime);
	}

	public void unload()
	{
		universalSDKWrapperBase.release();
	}

	public void resetGPRs()
	{
		universalSDKWrapperBase.resetGprs();
	}

	public boolean isConnected()
	{
		return universalSDKWrapperBase.isOnline();
	}

	public boolean isTickerTurnedOn()
	{
		return universalSDKWrapperBase.isActive();
	}

	/**
	 * Toggles only when the current state differs from the one requested. For example, if isActive
	 * is true and presentTicker is true, no toggle happens, so repeated calls leave the state as
	 * it is.
	 */
	public void setTickerTurnedOn(boolean presentTicker)
	{
		if (universalSDKWrapperBase.isActive() != presentTicker)
		{
			universalSDKWrapperBase.toggleTicker();
		}
	}

	/**
	 * Flips the state every time it is called, without checking it first.
	 */
	public void toggleTicker()
	{
		universalSDKWrapperBase.toggleTicker();
	}

	public void drawTicker(Graphics2D g)
	{
		universalSDKWrapperBase.drawOverlay(g);
	}

	public void clearTicker(Graphics2D g)
	{
		universalSDKWrapperBase.clearOverlay(g);
	}

	public void sendAnalyticsMenuSelection(String buttonLabel)
	{
		universalSDKWrapperBase.trackMenuSelection(buttonLabel);
	}

	public void sendAnalyticsFeaturePlaybackStarted(String discTitle)
	{
		universalSDKWrapperBase.trackMoviePlayback(discTitle);
	}

	public void sendAnalyticsFeaturePlaybackStopped(String discTitle, String discCountry, Analytics.Use use, String provider)
	{
		// Sends false for the subtitle flag and fills the subtitle fields with an empty string,
		// FULL, NORMAL and an empty string.
		universalSDKWrapperBase.trackMovie(discTitle, discCountry, use, provider, false, "", Analytics.SubtitleType.FULL, Analytics.Use.NORMAL, "");
	}

	public void sendAnalyticsFeaturePlaybackStopped(String discTitle, String discCountry, Analytics.Use use, String provider, String subTitle, Analytics.SubtitleType subSubTitle, Analytics.Use subUse, String subUserProfileCountry)
	{
		// Sends true, so the subtitle values given by the caller go through.
		universalSDKWrapperBase.trackMovie(discTitle, discCountry, use, provider, true, subTitle, subSubTitle, subUse, subUserProfileCountry);
	}

	public void sendAnalyticsVamPlaybackStarted(String provider, Analytics.Use use, String assetCountry)
	{
		// Uses a different call from the stopped variants; it takes no playback type and no
		// subtitle fields.
		universalSDKWrapperBase.trackStandaloneVam(provider, use, assetCountry);
	}

	public void sendAnalyticsVamPlaybackStopped(String provider, String playbackType, Analytics.Use use, String assetCountry)
	{
		// Uses the same defaults as the short feature-stopped overload: false, an empty string,
		// FULL, NORMAL and an empty string.
		universalSDKWrapperBase.trackStandaloneVamFull(provider, playbackType, use, assetCountry, false, "", Analytics.SubtitleType.FULL, Analytics.Use.NORMAL, "");
	}

	public void sendAnalyticsVamPlaybackStopped(String provider, String playbackType, Analytics.Use use, String assetCountry, String subTitle, Analytics.SubtitleType subSubTitle, Analytics.Use subUse, String subUserProfileCountry)
	{
		universalSDKWrapperBase.trackStandaloneVamFull(provider, playbackType, use, assetCountry, true, subTitle, subSubTitle, subUse, subUserProfileCountry);
	}

	public void sendAnalyticsMenuAudioSelection(String language, String type, Analytics.Use use, String provider)
	{
		universalSDKWrapperBase.trackMovieAudio(language, type, use, provider);
	}

	public void sendAnalyticsMenuSubtitleSelection(String language, String type, Analytics.Use use, String provider)
	{
		universalSDKWrapperBase.trackMovieSubtitle(language, type, use, provider);
	}

	public void sendUControlStateAnalytics(boolean ucontrolState)
	{
		universalSDKWrapperBase.setUControl(ucontrolState);
	}

	public void sendUControlStreamAnalytics(String streamingUrl)
	{
		universalSDKWrapperBase.trackUControlSelection(streamingUrl);
	}
}
