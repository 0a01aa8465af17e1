/*
 * Holds the names shared between screens: intent extra keys, such as the title fields
 * DetailActivity.start puts and SearchDetailActivity's SEARCH_KEY, and the keys of stored
 * settings. The host Main accepts a field name such as MOVIE_ID on the command line and swaps in
 * its value, so renaming a field changes those command lines.
 */
package com.belvaro.mshow.commons;

/**
 * Intent extra names and stored setting keys.
 */
public final class Constants {
    // intent extras
    public static final String MOVIE_ID = "movie_id";
    /**
     * RecentFragment reads this with getInt, and the value then filters DatabaseHelper.getRecent
     * by type.
     */
    public static final String MOVIE_TYPE = "movie_type";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String MOVIE_YEAR = "movie_year";
    public static final String MOVIE_OVERVIEW = "movie_overview";
    public static final String MOVIE_THUMB = "movie_thumb";
    public static final String MOVIE_COVER = "movie_cover";
    public static final String SEASON_NUMBER = "season_number";
    public static final String EPISODE_NUMBER = "episode_number";
    public static final String SEASON_COUNT = "season_count";
    public static final String EPISODE_COUNT = "episode_count";
    public static final String EPISODE_ID = "episode_id";
    public static final String TV_SEASONS = "tv_seasons";
    public static final String TV_EPISODES = "tv_episodes";
    public static final String NEXT_EPISODE = "next_episode";
    public static final String DURATION_CURRENT = "duration_current";
    public static final String PLAY_URL = "play_url";
    public static final String PLAY_LIST_URL = "play_list_url";
    public static final String SUB_LIST_URl = "sub_list_url";
    public static final String SUB_URL = "sub_url";
    public static final String SUB_ENCODING = "sub_encoding";
    /**
     * SearchDetailActivity reads this as a string and passes it on to SearchFragment.
     */
    public static final String SEARCH_KEY = "search_key";

    // stored settings
    public static final String TOKEN_TRAKT = "token_trakt";
    /**
     * These are settings keys; a Main argument such as +ENABLE_ADMOB=false stores false under
     * enable_admob.
     */
    public static final String ENABLE_AMZ = "enable_amz";
    public static final String ENABLE_ADMOB = "enable_admob";
    public static final String IS_HIDE_SEASON = "is_hide_season";
    public static final String IS_HIDE_EPISODE = "is_hide_episode";
    public static final String HIDE_TITLE_AND_YEAR = "hide_title_and_year";
    public static final String HIDE_POSTER = "hide_poster";
    public static final String CONFIG_GA_KEY = "config_ga_key";
    public static final String CONFIG_TMDB_KEY = "config_tmdb_key";
    public static final String COUNTRY_CODE_ALPHA3 = "country_code_alpha3";
    public static final String COUNTRY_CODE_ALPHA3_TWO = "country_code_alpha3_two";
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_NAME_TWO = "country_name_two";
    public static final String COUNT_SHOW_ADS_SEARCH = "count_show_ads_search";
    public static final String COUNT_SHOW_ADS_SUBTITLE = "count_show_ads_subtitle";
    public static final String COUNT_SHOW_ADS_WATCHLIST = "count_show_ads_watchlist";

    public static final String UNTKEY = "UNITY_GAME_ID";
    public static final String OPENSUB_SOURCES = "Opensubtitles";

    /**
     * Only static fields are meant for use; the private constructor stops instances.
     */
    private Constants() {
    }
}
