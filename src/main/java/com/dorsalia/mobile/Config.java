/*
 * Holds fixed strings and numbers: keys with a bundle_ prefix, relative REST resource paths,
 * request field and header names, a few type and action tags, a page-size value and three small
 * int limits. Paths with a %1$d slot are java.util.Formatter patterns that String.format fills
 * with one integer id. The other paths are used as written. Nothing here holds state or needs an
 * order of calls, and every field is final, so any member can be read at any time.
 */
package com.dorsalia.mobile;

/**
 * Every field is public static final and set from a literal, so each one is a compile-time
 * constant that javac copies into the classes that read it. After changing a value, recompile
 * those classes too, or they keep the old value.
 */
public class Config {
    /**
     * All eleven bundle_ values differ, so values stored under two different keys here never
     * overwrite each other. A new key should keep that rule by taking a fresh string.
     */
    public static final String BUNDLE_ACTION = "bundle_action";
    public static final String BUNDLE_DESC = "bundle_desc";
    public static final String BUNDLE_ID = "bundle_id";
    public static final String BUNDLE_TITLE = "bundle_title";
    public static final String BUNDLE_BUTTON = "bundle_button";
    public static final String BUNDLE_EVENT = "bundle_event";
    public static final String BUNDLE_MEMBERSHIP = "bundle_membership";
    public static final String BUNDLE_URL = "bundle_url";
    public static final String BUNDLE_DATA = "bundle_data";
    public static final String BUNDLE_EVENT_SESSIONS = "bundle_event_sessions";
    public static final String BUNDLE_BARCODE_TXT = "bundle_barcode_txt";

    /**
     * These authentication paths have no id slot and contain no % sign, so running them through
     * String.format would leave them unchanged.
     */
    public static final String PATH_REGISTER = "register";
    public static final String PATH_LOGIN = "login";
    public static final String PATH_FACEBOOK_CONNECT = "facebook-connect";
    /**
     * This is a two-segment path. It differs from PATH_FACEBOOK_CONNECT above and from
     * PATH_REGISTER_FACEBOOK and PATH_USER_CONNECT_FACEBOOK further down, so each Facebook path
     * must name its own constant rather than be built from another.
     */
    public static final String PATH_LOGIN_FACEBOOK = "login/facebook";
    public static final String PATH_RESET_PASSWORD = "reset-password";
    public static final String PATH_FORGOT_PASSWORD = "forgot-password";

    /**
     * No path in this class begins or ends with a slash; each is a relative segment chain as
     * written.
     */
    public static final String PATH_USER = "users";

    /**
     * %1$d is the first format argument written as a decimal integer:
     * String.format(PATH_USER_DETAIL, 42) gives users/42, and 42L gives the same. A String
     * argument throws IllegalFormatConversionException and no argument throws
     * MissingFormatArgumentException. A null argument yields users/null, and extra arguments are
     * ignored. Digits follow the formatting locale, so String.format(Locale.US, PATH_USER_DETAIL,
     * 42) keeps them ASCII whatever the default locale is.
     */
    public static final String PATH_USER_DETAIL = "users/%1$d";
    public static final String PATH_USER_DETAIL_PROFILE = "users/%1$d/profile";
    public static final String PATH_USER_DETAIL_SETTING = "users/%1$d/setting";
    public static final String PATH_USER_DETAIL_DEVICE_TOKENS = "users/%1$d/device-tokens";
    public static final String PATH_USER_DETAIL_EVENT_GALLERIES = "users/%1$d/event-galleries";
    public static final String PATH_USER_DETAIL_EVENT_SURVEY_USER_ANSWERS = "users/%1$d/event-survey-user-answers";
    public static final String PATH_USER_DETAIL_EVENT_REVIEW_USER_ANSWERS = "users/%1$d/event-review-user-answers";
    public static final String PATH_USER_DETAIL_EVENT_SESSION_REVIEWS = "users/%1$d/event-session-reviews";
    public static final String PATH_USER_DETAIL_EVENT_REVIEWS = "users/%1$d/event-reviews";
    public static final String PATH_USER_DETAIL_EVENT_SESSION_COMMENTS = "users/%1$d/event-session-comments";
    public static final String PATH_USER_DETAIL_EVENT_SESSIONS_BOOKMARKS = "users/%1$d/event-session-bookmarks";
    public static final String PATH_USER_DETAIL_EVENT_ATTENDANCES = "users/%1$d/event-attendances";
    public static final String PATH_USER_DETAIL_NOTIFICATIONS = "users/%1$d/notifications";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_COMMENTS = "users/%1$d/event-gallery-comments";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_LIKES = "users/%1$d/event-gallery-likes";
    public static final String PATH_USER_DETAIL_EVENT_GALLERY_REPORTS = "users/%1$d/event-gallery-reports";
    /**
     * These fixed paths share the users prefix with the %1$d forms above but put a word where the
     * id would go, so users/email and users/42 are distinct paths.
     */
    public static final String PATH_USERS_OF_EMAIL = "users/email";
    /**
     * The segment is the singular setting, as in PATH_USER_DETAIL_SETTING. It differs from the
     * hyphenated plural user-settings in PATH_USER_SETTINGS below, and the two are not
     * interchangeable.
     */
    public static final String PATH_USER_OF_SETTINGS = "users/setting";
    public static final String PATH_USERS_OF_PASSWORD = "users/password";
    public static final String PATH_USERS_OF_PROFILE = "users/profile";

    public static final String PATH_ACTIVATE = "activate";

    /**
     * Field names are camelCase strings sent exactly as written. Renaming a constant changes
     * nothing outside Java, but editing a value changes the field name that goes out.
     */
    public static final String PARAM_ACCESS_TOKEN = "accessToken";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_FIRST_NAME = "firstName";
    public static final String PARAM_LAST_NAME = "lastName";
    public static final String PARAM_PHONE_NUMBER = "phoneNumber";

    public static final String PARAM_PUSH_NOTIFICATION = "pushNotification";
    public static final String PARAM_EMAIL_NOTIFICATION = "emailNotification";
    public static final String PARAM_PUBLIC_INFORMATION = "publicInformation";
    public static final String PARAM_GIPHYURL = "giphyUrl";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_PASSCODE = "passcode";
    public static final String PARAM_PROFILE_PICTURE_URL = "profilePictureUrl";
    public static final String PARAM_FACEBOOK_URL = "facebookUrl";
    public static final String PARAM_INSTAGRAM_USER_NAME = "instagramUsername";
    public static final String PARAM_LINKEDIN_URL = "linkedinUrl";
    public static final String PARAM_COMPANY_NAME = "companyName";
    public static final String PARAM_SEARCH = "search";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_SORT = "sort";
    public static final String PARAM_OLD_PASSWORD = "oldPassword";
    public static final String PARAM_FACEBOOK_ACCOUNT = "facebookAccount";
    public static final String PARAM_INSTAGRAM_ACCOUNT = "instagramAccount";
    public static final String PARAM_LINKEDIN_ACCOUNT = "linkedinAccount";

    /**
     * PARAM_EVENT_ID sends the id as a named field, whereas paths such as PATH_EVENTS_DETAIL carry
     * it inside the path through the %1$d slot.
     */
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_EVENT_SESSION_ID = "eventSessionId";
    public static final String PARAM_EVENT_ID = "eventId";
    public static final String PARAM_COMMENT = "comment";
    public static final String PARAM_ANSWER = "answer";
    public static final String PARAM_QUESTION = "question";
    public static final String PARAM_INCLUDE = "include";
    /**
     * The leading underscore is part of the key, unlike every other PARAM_ value here, and must
     * stay for the key to match.
     */
    public static final String PARAM_METHOD = "_method";
    public static final String PARAM_EVENT_REVIEW_PRESET_QUESTION_ID = "eventReviewPresetQuestionId";
    public static final String PARAM_EVENT_REVIEW_PRESET_QUESTION_ANSWER_ID = "eventReviewPresetQuestionAnswerId";
    public static final String PARAM_EVENT_SURVEY_PRESET_QUESTION_ID = "eventSurveyPresetQuestionId";
    public static final String PARAM_EVENT_SURVEY_PRESET_QUESTION_ANSWER_ID = "eventSurveyPresetQuestionAnswerId";
    public static final String PARAM_EVENT_GALLERY_ID = "eventGalleryId";

    public static final String PARAM_URL = "url";

    /**
     * HTTP header names are case-insensitive, so only the spelling of the word matters to the
     * receiver, not the capital A.
     */
    public static final String HEADER_USER_TOKEN = "Authorization";
    /**
     * Only the scheme word is held here. The bearer scheme wants the scheme, one space, then the
     * token, as in Bearer abc123, so the space must be added when the word and the token are
     * joined; without it the result is Bearerabc123.
     */
    public static final String TOKEN_TYPE = "Bearer";

    public static final String SIDEBAR_BACKGROUND_IMAGE_TYPE = "image";
    /**
     * Tags under different names can hold the same text: this one and INTRO_REGISTER_BUTTON_TYPE
     * are both button, so the value alone cannot tell which constant produced it.
     */
    public static final String SEE_ALL_COMMENT_BUTTON_TYPE = "button";
    public static final String SEE_ALL_COMMENT_LABEL_TYPE = "label";
    public static final String INTRO_REGISTER_BUTTON_TYPE = "button";
    /**
     * The four action values are distinct, so a receiver can branch on equals against each. The
     * three join actions differ only in their last part: book_list, sess_dt and sess_list.
     */
    public static final String ACTION_SESSION_CANCEL = "session_cancel";
    public static final String ACTION_SESSION_JOIN_BOOK_LIST = "session_join_book_list";
    public static final String ACTION_SESSION_JOIN_SESS_DT = "session_join_sess_dt";
    public static final String ACTION_SESSION_JOIN_SESS_LIST = "session_join_sess_list";
    /**
     * Each hyphenated collection has a _DETAIL twin that adds /%1$d. For example,
     * String.format(PATH_USER_DEVICE_TOKENS_DETAIL, 5) gives user-device-tokens/5.
     */
    public static final String PATH_USER_SETTINGS = "user-settings";
    public static final String PATH_USER_SETTINGS_DETAIL = "user-settings/%1$d";
    public static final String PATH_USER_NOTIFICATIONS = "user-notifications";
    public static final String PATH_USER_NOTIFICATIONS_DETAIL = "user-notifications/%1$d";
    public static final String PATH_USER_DEVICE_TOKENS = "user-device-tokens";
    public static final String PATH_USER_DEVICE_TOKENS_DETAIL = "user-device-tokens/%1$d";

    public static final String PATH_USER_PROFILES = "user-profiles";
    public static final String PATH_USER_PROFILES_DETAIL = "user-profiles/%1$d";

    public static final String PATH_REGISTER_FACEBOOK = "register/facebook";
    public static final String PATH_USER_CONNECT_FACEBOOK = "users/connect/facebook";
    /**
     * These are plain lower-case words with no shared prefix, so comparisons must use the exact
     * text.
     */
    public static final String CAMERA_POSITION_TOOLBAR = "toolbar";
    public static final String CAMERA_POSITION_BOTTOM = "bottom";
    /**
     * facebook also appears as the last segment of PATH_EVENTS_DETAIL_ATTENDANCES_FACEBOOK, but
     * the constants are separate, and changing one does not change the other.
     */
    public static final String ATTENDANCE_LIST_FACEBOOK_TYPE = "facebook";
    public static final String ATTENDANCE_LIST_SESSION_TYPE = "session";


    /**
     * In PATH_VENUES_OF_ROOM the slot takes a venue id, as in venues/3/rooms.
     * PATH_VENUES_ROOM_DETAIL instead takes a room id under venue-rooms.
     */
    public static final String PATH_VENUES = "venues";
    public static final String PATH_VENUES_OF_ROOM = "venues/%1$d/rooms";
    public static final String PATH_VENUES_DETAIL = "venues/%1$d";
    public static final String PATH_VENUES_DETAIL_EVENTS = "venues/%1$d/events";
    public static final String PATH_VENUES_ROOM = "venue-rooms";
    public static final String PATH_VENUES_ROOM_DETAIL = "venue-rooms/%1$d";

    public static final String PATH_VENUE_ROOMS_DETAIL_EVENTS = "venue-rooms/%1$d/events";

    public static final String PATH_EVENT_CATEGORIES = "event-categories";
    public static final String PATH_EVENT_CATEGORIES_DETAIL = "event-categories/%1$d";
    public static final String PATH_EVENT_CATEGORIES_EVENTS = "event-categories/%1$d/events";

    public static final String PATH_EVENT_ATTENDANCES = "event-attendances";
    public static final String PATH_EVENT_ATTENDANCES_DETAIL = "event-attendances/%1$d";

    /**
     * The event paths take the event id in the slot; for example,
     * String.format(PATH_EVENT_DETAIL_REVIEWS, 7) gives events/7/reviews.
     */
    public static final String PATH_EVENTS = "events";
    public static final String PATH_EVENTS_DETAIL = "events/%1$d";
    public static final String PATH_EVENTS_DETAIL_ATTENDANCES = "events/%1$d/attendances";
    /**
     * The slot sits before a fixed tail of two segments, so an id of 7 yields
     * events/7/attendances/facebook.
     */
    public static final String PATH_EVENTS_DETAIL_ATTENDANCES_FACEBOOK = "events/%1$d/attendances/facebook";
    public static final String PATH_EVENTS_DETAIL_SESSION_PERFORMANCES = "events/%1$d/session-performances";
    public static final String PATH_EVENT_DETAIL_PERFORMERS = "events/%1$d/performers";
    public static final String PATH_EVENT_DETAIL_VENUES = "events/%1$d/venues";
    public static final String PATH_EVENT_DETAIL_REVIEW_PRESET_QUESTIONS = "events/%1$d/review-preset-questions";
    public static final String PATH_EVENT_DETAIL_REVIEW_QUESTIONS = "events/%1$d/review-questions";
    public static final String PATH_EVENT_DETAIL_REVIEW_USER_ANSWERS = "events/%1$d/review-user-answers";
    public static final String PATH_EVENT_DETAIL_SURVEY_PRESET_QUESTIONS = "events/%1$d/survey-preset-questions";
    public static final String PATH_EVENT_DETAIL_SURVEY_QUESTIONS = "events/%1$d/survey-questions";
    public static final String PATH_EVENT_DETAIL_SURVEY_USER_ANSWERS = "events/%1$d/survey-user-answers";
    public static final String PATH_EVENT_DETAIL_REVIEWS = "events/%1$d/reviews";
    public static final String PATH_EVENT_DETAIL_SESSION_REVIEWS = "events/%1$d/session-reviews";
    public static final String PATH_EVENT_DETAIL_SESSION_COMMENTS = "events/%1$d/session-comments";
    public static final String PATH_EVENTS_DETAIL_SESSION_BOOKMARKS = "events/%1$d/session-bookmarks";

    /**
     * This path sits under events like the group above, so its slot also takes an event id:
     * events/7/users.
     */
    public static final String PATH_EVENT_USERS = "events/%1$d/users";

    /**
     * The event-sessions/%1$d forms take a session id, not an event id. Both kinds of id are
     * formatted alike, so passing the wrong one still gives a well-formed path.
     */
    public static final String PATH_EVENT_SESSIONS = "event-sessions";
    public static final String PATH_EVENT_SESSIONS_DETAIL = "event-sessions/%1$d";
    public static final String PATH_EVENT_SESSIONS_DETAIL_BOOKMARKS = "event-sessions/%1$d/bookmarks";
    public static final String PATH_EVENT_SESSIONS_DETAIL_PERFORMANCES = "event-sessions/%1$d/performances";
    /**
     * This is a flat collection with no slot, unlike PATH_EVENT_TICKET_SESSION_ACCESS below, which
     * nests under a ticket id.
     */
    public static final String PATH_EVENT_TICKETS = "event-tickets";
    public static final String PATH_EVENT_SESSION_REVIEWS = "event-session-reviews";
    public static final String PATH_EVENT_SESSION_REVIEWS_DETAIL = "event-session-reviews/%1$d";
    public static final String PATH_EVENT_SESSION_COMMENTS = "event-session-comments";
    public static final String PATH_EVENT_SESSION_COMMENTS_DETAIL = "event-session-comments/%1$d";
    public static final String PATH_EVENT_SESSION_BOOKMARKS = "event-session-bookmarks";
    public static final String PATH_EVENT_SESSION_BOOKMARKS_DETAIL = "event-session-bookmarks/%1$d";
    public static final String PATH_EVENT_SESSION_PERFORMANCES = "event-session-performances";
    public static final String PATH_EVENT_SESSION_PERFORMANCES_DETAIL = "event-session-performances/%1$d";
    public static final String PATH_PERFORMERS = "performers";
    public static final String PATH_PERFORMERS_DETAIL = "performers/%1$d";
    public static final String PATH_PERFORMERS_DETAIL_EVENTS = "performers/%1$d/events";
    /**
     * Here and in PATH_PERFORMERS_DETAIL_EVENTS the slot is a performer id; an id of 9 gives
     * performers/9/event-session-performances.
     */
    public static final String PATH_EVENT_PERFORMERS_DETAIL_EVENT_SESSIONS_PERFORMANCES = "performers/%1$d/event-session-performances";

    /**
     * The value nests under events, so the slot takes an event id: events/7/session-reservations.
     * The flat event-session-reservations paths below take a reservation id instead.
     */
    public static final String PATH_EVENT_RESERVATION = "events/%1$d/session-reservations";
    public static final String PATH_EVENT_SESSION_RESERVATIONS = "event-session-reservations";
    public static final String PATH_EVENT_SESSION_RESERVATIONS_DETAIL = "event-session-reservations/%1$d";
    /**
     * The slot is a ticket id; an id of 4 gives event-tickets/4/session-accesses.
     */
    public static final String PATH_EVENT_TICKET_SESSION_ACCESS = "event-tickets/%1$d/session-accesses";
    public static final String PATH_EVENT_FLOOR_PLANS = "event-floor-plans";
    public static final String PATH_EVENT_FLOOR_PLANS_DETAIL = "event-floor-plans/%1$d";

    /**
     * The gallery paths come in three shapes: flat collections, paths keyed by gallery id under
     * event-galleries, and paths keyed by event id under events with a gallery- prefix. Choosing
     * the wrong shape still formats without error.
     */
    public static final String PATH_EVENT_GALLERIES = "event-galleries";
    public static final String PATH_EVENT_GALLERIES_DETAIL = "event-galleries/%1$d";
    public static final String PATH_EVENT_GALLERIES_DETAIL_COMMENTS = "event-galleries/%1$d/comments";
    public static final String PATH_EVENT_GALLERY_COMMENTS = "event-gallery-comments";
    public static final String PATH_EVENT_GALLERY_COMMENTS_DETAIL = "event-gallery-comments/%1$d";
    public static final String PATH_EVENT_DETAIL_GALLERY_COMMENTS = "events/%1$d/gallery-comments";

    public static final String PATH_EVENT_GALLERY_LIKES = "event-gallery-likes";
    public static final String PATH_EVENT_GALLERY_LIKES_DETAIL = "event-gallery-likes/%1$d";
    public static final String PATH_EVENT_DETAIL_GALLERY_LIKES = "events/%1$d/gallery-likes";
    /**
     * This path takes a gallery id (event-galleries/5/likes), while
     * PATH_EVENT_DETAIL_GALLERY_LIKES takes an event id (events/5/gallery-likes). The reports pair
     * below splits the same way.
     */
    public static final String PATH_EVENT_GALLERY_DETAIL_LIKES = "event-galleries/%1$d/likes";

    public static final String PATH_EVENT_GALLERY_REPORTS = "event-gallery-reports";
    public static final String PATH_EVENT_GALLERY_REPORTS_DETAIL = "event-gallery-reports/%1$d";
    public static final String PATH_EVENT_DETAIL_GALLERY_REPORTS = "events/%1$d/gallery-reports";
    public static final String PATH_EVENT_GALLERY_DETAIL_REPORTS = "event-galleries/%1$d/reports";

    public static final String PATH_EVENT_TICKET_PURCHASES = "event-ticket-purchases";
    /**
     * This is a fixed two-segment path under event-ticket-purchases and has no slot.
     */
    public static final String PATH_EVENT_TICKET_PURCHASES_VENDOR = "event-ticket-purchases/connect-vendor";

    public static final String PATH_EVENT_SURVEY_QUESTIONS = "event-survey-questions";
    public static final String PATH_EVENT_SURVEY_QUESTIONS_DETAIL = "event-survey-questions/%1$d";
    public static final String PATH_EVENT_OF_SESSIONS = "events/%1$d/sessions";
    /**
     * The value starts with performers, so its slot takes a performer id, as in
     * performers/9/event-sessions. PATH_EVENT_SESSION_OF_PERFORMANCES reverses the nesting and
     * takes a session id.
     */
    public static final String PATH_PERFORMANCES_OF_EVENT_SESSION = "performers/%1$d/event-sessions";
    public static final String PATH_EVENT_SESSION_OF_PERFORMANCES = "event-sessions/%1$d/performers";
    public static final String PATH_EVENT_SESSION_OF_COMMENTS = "event-sessions/%1$d/comments";
    public static final String PATH_EVENT_OF_FLOOR_PLANS = "events/%1$d/floor-plans";
    public static final String PATH_EVENT_OF_GALLERIES = "events/%1$d/galleries";

    public static final String PATH_EVENT_SURVEY_USER_ANSWERS = "event-survey-user-answers";
    public static final String PATH_EVENT_SURVEY_USER_ANSWERS_DETAIL = "event-survey-user-answers/%1$d";

    /**
     * The server segment is the singular preset-question-answers, even though the constant names
     * say QUESTIONS. The slot here is an answer id, while the event-survey-preset-questions forms
     * that follow take a question id.
     */
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS_DETAIL_EVENT_SURVEY_USER_ANSWERS = "event-survey-preset-question-answers/%1$d/event-survey-user-answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENT_SURVEY_USER_ANSWERS = "event-survey-preset-questions/%1$d/event-survey-user-answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENT_SURVEY_QUESTIONS = "event-survey-preset-questions/%1$d/event-survey-questions";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_EVENTS = "event-survey-preset-questions/%1$d/events";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL_ANSWERS = "event-survey-preset-questions/%1$d/answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS = "event-survey-preset-question-answers";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS = "event-survey-preset-questions";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_ANSWERS_DETAIL = "event-survey-preset-question-answers/%1$d";
    public static final String PATH_EVENT_SURVEY_PRESET_QUESTIONS_DETAIL = "event-survey-preset-questions/%1$d";

    /**
     * These two paths mirror each other: the first takes a session id, as in
     * event-sessions/2/users, and the second takes a user id, as in users/2/event-sessions.
     */
    public static final String PATH_EVENT_SESSION_USERS = "event-sessions/%1$d/users";
    public static final String PATH_USERS_EVENT_SESSION = "users/%1$d/event-sessions";

    public static final String PATH_EVENT_REVIEW_QUESTIONS = "event-review-questions";
    public static final String PATH_EVENT_REVIEW_QUESTIONS_DETAIL = "event-review-questions/%1$d";

    public static final String PATH_EVENT_REVIEW_USER_ANSWERS = "event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_USER_ANSWERS_DETAIL = "event-review-user-answers/%1$d";

    /**
     * The review preset paths match the survey group above segment for segment, with survey
     * replaced by review. A change made to one group does not carry over to the other.
     */
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS_DETAIL_EVENT_REVIEW_USER_ANSWERS = "event-review-preset-question-answers/%1$d/event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENT_REVIEW_USER_ANSWERS = "event-review-preset-questions/%1$d/event-review-user-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENT_REVIEW_QUESTIONS = "event-review-preset-questions/%1$d/event-review-questions";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_EVENTS = "event-review-preset-questions/%1$d/events";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL_ANSWERS = "event-review-preset-questions/%1$d/answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS = "event-review-preset-question-answers";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS = "event-review-preset-questions";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_ANSWERS_DETAIL = "event-review-preset-question-answers/%1$d";
    public static final String PATH_EVENT_REVIEW_PRESET_QUESTIONS_DETAIL = "event-review-preset-questions/%1$d";


    public static final String PATH_EVENT_REVIEWS = "event-reviews";
    public static final String PATH_EVENT_REVIEWS_DETAIL = "event-reviews/%1$d";
    /**
     * The slot is the review id, so 12 gives event-reviews/12/user-answers.
     */
    public static final String PATH_EVENT_REVIEW_DETAIL_USER_ANSWERS = "event-reviews/%1$d/user-answers";

    public static final String PATH_EVENT_SESSION_DETAIL_REVIEWS = "event-sessions/%1$d/reviews";


    /**
     * The slot takes a user id, so 3 gives users/3/events.
     */
    public static final String PATH_USER_EVENT = "users/%1$d/events";

    /**
     * This is kept as a String so it can be sent as a text value as it stands.
     * Integer.parseInt(LIMIT_PER_PAGE) gives 99999, which fits in an int.
     */
    public static final String LIMIT_PER_PAGE = "99999";

    /**
     * These are int compile-time constants valued 4, 3 and 3. Two of them share the value 3 under
     * different names, so either can change without affecting the other.
     */
    public static final int MAX_ATTENDANCES_CIRCLE = 4;
    public static final int MAX_SESSION_CIRCLE = 3;
    public static final int MAX_ATTENDANCES_CIRCLE_FORUM = 3;
}
