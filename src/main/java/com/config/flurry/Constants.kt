/*
 * Defines shared string keys, mostly names for SharedPreferences entries used across the package;
 * every value but REMOTE_CONFIG's equals its own name.
 */
package com.config.flurry

/**
 * Its value differs from its name, so lookups must use this constant rather than the identifier's
 * text.
 */
const val REMOTE_CONFIG = "CONFIG"

const val LOCAL_SHOW = "LOCAL_SHOW"
const val LOCAL_NO_ACCESS = "LOCAL_NO_ACCESS"
const val LOCAL_EVENT_APP = "LOCAL_EVENT_APP"
const val LOCAL_EVENT_WEB = "LOCAL_EVENT_WEB"
const val EVENT_APP = "EVENT_APP"
const val EVENT_WEB = "EVENT_WEB"

const val LOCAL_ID_APPS = "LOCAL_ID_APPS"
/**
 * initAppsUID stores the AppsFlyer device UID under this key.
 */
const val LOCAL_HASH = "LOCAL_HASH"
const val LOCAL_CAMPAIGN_SUB1 = "LOCAL_CAMPAIGN_SUB1"
const val LOCAL_CAMPAIGN_SUB2 = "LOCAL_CAMPAIGN_SUB2"
const val LOCAL_CAMPAIGN_SUB3 = "LOCAL_CAMPAIGN_SUB3"
const val LOCAL_CAMPAIGN_SUB4 = "LOCAL_CAMPAIGN_SUB4"
const val LOCAL_CAMPAIGN_SUB5 = "LOCAL_CAMPAIGN_SUB5"
const val LOCAL_CAMPAIGN_SUB6 = "LOCAL_CAMPAIGN_SUB6"
const val LOCAL_ID_PUSH = "LOCAL_ID_PUSH"
const val LOCAL_LINK = "LOCAL_LINK"
const val LOCAL_NO_ACCESS_LINK = "LOCAL_NO_ACCESS_LINK"

const val LOCAL_URL = "LOCAL_URL"
const val LOCAL_ORGANIC_INSTALL = "LOCAL_ORGANIC_INSTALL"
const val LOCAL_INIT_APPS = "LOCAL_INIT_APPS"
/**
 * initAdvertisingId stores the device advertising ID under this key.
 */
const val LOCAL_AD_ID = "LOCAL_AD_ID"

const val EMPTY_COUNTRY_SIM = "EMPTY_COUNTRY_SIM"

const val LOCAL_URL_SERVER = "LOCAL_URL_SERVER"
