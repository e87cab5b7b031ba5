package com.meituan.banma.terminator.safemode;

/**
 * The listener MainApplication sets: with it, the remote launch-defend config is asked for with the
 * rider's city, user id and uuid (DefendConfig.registerConfig).
 */
public class DefaultSafeModeListener implements LaunchDefendEnv.SafeModeListener {
}
