/*
 * Maps readable names to int identifiers so other code can pass a named value instead of a raw
 * number. Every identifier lives in the static nested ResourceIds class, and the outer class
 * declares nothing else. The fields before adView get int literals in their declarations and are
 * compile-time constants. adView and the fields after it are blank finals, filled in by the single
 * static initializer. The two groups interleave numerically: adView holds 2131296285, between
 * activity_chooser_view_content at 2131296284 and add at 2131296286. Nothing is mutable and there
 * are no methods, so reading a field needs no particular call order.
 */
package com.dorvilia.petscarehealth;

/**
 * Marked final, so no subclass can add or hide identifiers. It has no fields or methods of its
 * own; it only supplies the outer name under which ResourceIds is reached, for instance
 * PetCareResources.ResourceIds.toolbar.
 */
public final class PetCareResources {
    /**
     * Static nested, so its fields are reached through the class name with no PetCareResources
     * instance. Every field is public static final int, so no code can reassign an identifier once
     * initialization finishes. Names are case-sensitive and used as they stand: CropOverlayView
     * and cropImageView are separate fields with the values 2131296258 and 2131296348.
     */
    public static final class ResourceIds {
        /**
         * This field and every other one declared with a literal, down to wrap_content, is a
         * constant variable, so javac copies the number into each class that reads it. If a
         * literal here changes and those readers are not recompiled, they keep the old number.
         * Because such a copied read never touches ResourceIds, it also does not trigger that
         * class's initialization.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int CropOverlayView = 2131296258;
        public static final int CropProgressBar = 2131296259;
        public static final int FUNCTION = 2131296260;
        public static final int ImageView_image = 2131296261;
        public static final int META = 2131296262;
        public static final int SHIFT = 2131296263;
        public static final int SYM = 2131296264;
        public static final int action0 = 2131296265;
        public static final int action_bar = 2131296266;
        public static final int action_bar_activity_content = 2131296267;
        public static final int action_bar_container = 2131296268;
        public static final int action_bar_root = 2131296269;
        public static final int action_bar_spinner = 2131296270;
        public static final int action_bar_subtitle = 2131296271;
        public static final int action_bar_title = 2131296272;
        public static final int action_container = 2131296273;
        public static final int action_context_bar = 2131296274;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_menu_divider = 2131296277;
        public static final int action_menu_presenter = 2131296278;
        public static final int action_mode_bar = 2131296279;
        public static final int action_mode_bar_stub = 2131296280;
        public static final int action_mode_close_button = 2131296281;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        /**
         * From ALT at 2131296256 down to this field at 2131296284, the declared values rise by
         * exactly one per line. The next field, add, jumps to 2131296286 because 2131296285 goes
         * to adView in the static initializer.
         */
        public static final int activity_chooser_view_content = 2131296284;
        public static final int add = 2131296286;
        public static final int adjust_height = 2131296294;
        public static final int adjust_width = 2131296295;
        public static final int alertTitle = 2131296296;
        public static final int alignBounds = 2131296297;
        public static final int alignMargins = 2131296298;
        public static final int all = 2131296299;
        public static final int always = 2131296300;
        public static final int app_bar_layout = 2131296301;
        public static final int async = 2131296302;
        public static final int auto = 2131296303;
        public static final int basic = 2131296304;
        public static final int beginning = 2131296305;
        public static final int blocking = 2131296306;
        public static final int bottom = 2131296307;
        public static final int btn_holder = 2131296309;
        public static final int buttonPanel = 2131296310;
        public static final int button_create = 2131296311;
        public static final int button_done = 2131296312;
        public static final int button_next = 2131296313;
        public static final int buttons_layout = 2131296314;
        public static final int cancel_action = 2131296315;
        public static final int center = 2131296316;
        public static final int centerCrop = 2131296317;
        public static final int centerInside = 2131296318;
        public static final int center_horizontal = 2131296319;
        public static final int center_vertical = 2131296320;
        public static final int chains = 2131296321;
        public static final int checkbox = 2131296322;
        public static final int choice_grid = 2131296323;
        public static final int chronometer = 2131296324;
        public static final int clip_horizontal = 2131296325;
        public static final int clip_vertical = 2131296326;
        public static final int collapseActionView = 2131296327;
        public static final int color = 2131296328;
        /**
         * color, colorFrame and color_palette hold 2131296328, 2131296330 and 2131296332. The odd
         * values between them, 2131296329 and 2131296331, go to colorEditText and colorImageView
         * in the static initializer.
         */
        public static final int colorFrame = 2131296330;
        public static final int color_palette = 2131296332;
        public static final int colorpicker_base = 2131296333;
        public static final int confirmation_code = 2131296337;
        public static final int container = 2131296338;
        public static final int contentPanel = 2131296340;
        public static final int coordinator = 2131296343;
        public static final int country_list = 2131296344;
        public static final int create_account_text = 2131296346;
        public static final int create_account_tos = 2131296347;
        public static final int cropImageView = 2131296348;
        public static final int crop_image_menu_crop = 2131296349;
        public static final int crop_image_menu_flip = 2131296350;
        public static final int crop_image_menu_flip_horizontally = 2131296351;
        public static final int crop_image_menu_flip_vertically = 2131296352;
        public static final int crop_image_menu_rotate_left = 2131296353;
        public static final int crop_image_menu_rotate_right = 2131296354;
        public static final int custom = 2131296355;
        public static final int customPanel = 2131296356;
        public static final int dark = 2131296357;
        public static final int dateLinear = 2131296359;
        public static final int decor_content_parent = 2131296363;
        public static final int default_activity_button = 2131296364;
        public static final int design_bottom_sheet = 2131296370;
        public static final int design_menu_item_action_area = 2131296371;
        public static final int design_menu_item_action_area_stub = 2131296372;
        public static final int design_menu_item_text = 2131296373;
        public static final int design_navigation_view = 2131296374;
        public static final int dgts_titleText = 2131296375;
        public static final int disableHome = 2131296384;
        public static final int down = 2131296385;
        public static final int edit_phone_number = 2131296391;
        public static final int edit_query = 2131296392;
        public static final int email = 2131296393;
        public static final int email_button = 2131296395;
        public static final int email_layout = 2131296396;
        public static final int end = 2131296397;
        public static final int end_padder = 2131296398;
        public static final int enterAlways = 2131296399;
        public static final int enterAlwaysCollapsed = 2131296400;
        public static final int exitUntilCollapsed = 2131296401;
        public static final int expand_activities_button = 2131296402;
        public static final int expanded_menu = 2131296403;
        public static final int fab_label = 2131296410;
        public static final int facebook_button = 2131296411;
        public static final int fill = 2131296412;
        public static final int fill_horizontal = 2131296413;
        public static final int fill_vertical = 2131296414;
        public static final int fitCenter = 2131296415;
        public static final int fixed = 2131296416;
        public static final int forever = 2131296417;
        public static final int fragmentContainer = 2131296419;
        public static final int fragment_register_email = 2131296420;
        public static final int fragment_verify_phone = 2131296421;
        public static final int genderTextView = 2131296424;
        public static final int generalTextView = 2131296425;
        public static final int ghost_view = 2131296426;
        public static final int google_button = 2131296427;
        public static final int heightCardView = 2131296428;
        public static final int home = 2131296430;
        public static final int homeAsUp = 2131296431;
        public static final int horizontal = 2131296432;
        /**
         * horizontal at 2131296432 and hospitalLinear at 2131296434 bracket hospitalEditText at
         * 2131296433. hospitalTV and hospitalTextView, at 2131296435 and 2131296436, sit between
         * hospitalLinear and icon at 2131296437.
         */
        public static final int hospitalLinear = 2131296434;
        public static final int icon = 2131296437;
        public static final int icon_group = 2131296438;
        public static final int icon_only = 2131296439;
        public static final int ifRoom = 2131296440;
        public static final int image = 2131296441;
        public static final int include = 2131296444;
        public static final int info = 2131296445;
        public static final int italic = 2131296447;
        public static final int item_touch_helper_previous_elevation = 2131296450;
        public static final int largeLabel = 2131296451;
        public static final int left = 2131296453;
        public static final int light = 2131296454;
        public static final int line1 = 2131296455;
        public static final int line3 = 2131296456;
        public static final int linearLayout = 2131296457;
        public static final int listMode = 2131296458;
        public static final int list_item = 2131296459;
        public static final int logo = 2131296461;
        /**
         * mainCV and mainCard are 2131296462 and 2131296463, while the similarly named
         * mainCardView, a blank final, is 2131296464. These are three separate numbers, so the
         * names are not interchangeable.
         */
        public static final int mainCV = 2131296462;
        public static final int mainCard = 2131296463;
        public static final int main_coordinator = 2131296465;
        public static final int marquee = 2131296467;
        public static final int masked = 2131296468;
        public static final int media_actions = 2131296469;
        public static final int menu_main_ads = 2131296471;
        public static final int menu_main_contact = 2131296472;
        public static final int menu_main_settings = 2131296473;
        public static final int menu_nav_gallery = 2131296474;
        public static final int menu_nav_group_additional = 2131296475;
        public static final int menu_nav_group_animal = 2131296476;
        public static final int menu_nav_info = 2131296477;
        public static final int menu_nav_medical = 2131296478;
        public static final int menu_nav_notes = 2131296479;
        public static final int menu_nav_reminders = 2131296480;
        public static final int menu_nav_shops = 2131296481;
        public static final int menu_nav_sign_out = 2131296482;
        public static final int menu_nav_vets = 2131296483;
        public static final int message = 2131296484;
        public static final int middle = 2131296485;
        public static final int mini = 2131296486;
        public static final int multiply = 2131296489;
        public static final int name = 2131296490;
        public static final int name_layout = 2131296492;
        public static final int navigation_header_container = 2131296494;
        public static final int negative = 2131296495;
        public static final int never = 2131296497;
        public static final int none = 2131296508;
        public static final int normal = 2131296509;
        public static final int notification_background = 2131296511;
        public static final int notification_main_column = 2131296512;
        public static final int notification_main_column_container = 2131296513;
        public static final int off = 2131296514;
        public static final int on = 2131296515;
        public static final int onTouch = 2131296516;
        public static final int otherTextView = 2131296518;
        public static final int oval = 2131296519;
        public static final int packed = 2131296520;
        public static final int parallax = 2131296521;
        public static final int parent = 2131296522;
        public static final int parentPanel = 2131296523;
        public static final int parent_matrix = 2131296524;
        public static final int password = 2131296525;
        public static final int password_layout = 2131296527;
        public static final int percent = 2131296528;
        public static final int phone_button = 2131296537;
        public static final int phone_number = 2131296538;
        public static final int phone_number_error = 2131296539;
        public static final int pin = 2131296540;
        public static final int positive = 2131296541;
        public static final int progress_bar = 2131296544;
        public static final int progress_circular = 2131296545;
        public static final int progress_horizontal = 2131296546;
        public static final int progress_msg = 2131296547;
        public static final int progress_success_imaage = 2131296548;
        public static final int radio = 2131296549;
        public static final int rectangle = 2131296552;
        public static final int repetitionLinear = 2131296554;
        public static final int resend_code = 2131296557;
        public static final int resend_code_layout = 2131296558;
        public static final int right = 2131296559;
        public static final int right_icon = 2131296560;
        public static final int right_side = 2131296561;
        public static final int root = 2131296562;
        public static final int save_image_matrix = 2131296563;
        public static final int save_non_transition_alpha = 2131296564;
        public static final int save_scale_type = 2131296565;
        public static final int screen = 2131296566;
        public static final int scroll = 2131296567;
        public static final int scrollIndicatorDown = 2131296568;
        public static final int scrollIndicatorUp = 2131296569;
        public static final int scrollView = 2131296570;
        public static final int scrollable = 2131296571;
        public static final int search_badge = 2131296572;
        public static final int search_bar = 2131296573;
        public static final int search_button = 2131296574;
        public static final int search_close_btn = 2131296575;
        public static final int search_edit_frame = 2131296576;
        public static final int search_go_btn = 2131296577;
        public static final int search_mag_icon = 2131296578;
        public static final int search_plate = 2131296579;
        public static final int search_src_text = 2131296580;
        public static final int search_voice_btn = 2131296581;
        public static final int select_dialog_listview = 2131296582;
        public static final int send_code = 2131296583;
        public static final int send_sms_tos = 2131296584;
        public static final int shortcut = 2131296586;
        public static final int showCustom = 2131296587;
        public static final int showHome = 2131296588;
        public static final int showTitle = 2131296589;
        public static final int smallLabel = 2131296591;
        public static final int snackbar_action = 2131296592;
        public static final int snackbar_text = 2131296593;
        public static final int snap = 2131296594;
        public static final int spacer = 2131296595;
        public static final int spinnerTextView = 2131296597;
        public static final int split_action_bar = 2131296598;
        public static final int spread = 2131296599;
        public static final int spread_inside = 2131296600;
        public static final int src_atop = 2131296601;
        public static final int src_in = 2131296602;
        public static final int src_over = 2131296603;
        public static final int standard = 2131296604;
        public static final int start = 2131296605;
        public static final int status_bar_latest_event_content = 2131296606;
        public static final int submenuarrow = 2131296607;
        public static final int submit_area = 2131296608;
        public static final int submit_confirmation_code = 2131296609;
        public static final int tabMode = 2131296610;
        public static final int tag_transition_group = 2131296611;
        public static final int text = 2131296612;
        public static final int text2 = 2131296613;
        public static final int textSpacerNoButtons = 2131296614;
        public static final int textSpacerNoTitle = 2131296615;
        /**
         * textSpacerNoTitle at 2131296615 and text_input_password_toggle at 2131296618 leave
         * 2131296616 and 2131296617, which the static initializer gives to textTV and
         * textTextView.
         */
        public static final int text_input_password_toggle = 2131296618;
        public static final int textinput_counter = 2131296619;
        public static final int textinput_error = 2131296620;
        public static final int ticker = 2131296621;
        public static final int time = 2131296622;
        public static final int title = 2131296623;
        public static final int titleDividerNoCustom = 2131296624;
        public static final int title_template = 2131296628;
        public static final int top = 2131296630;
        public static final int topPanel = 2131296631;
        public static final int touch_outside = 2131296632;
        public static final int transition_current_scene = 2131296633;
        public static final int transition_layout_save = 2131296634;
        public static final int transition_position = 2131296635;
        public static final int transition_scene_layoutid_cache = 2131296636;
        public static final int transition_transform = 2131296637;
        public static final int trouble_signing_in = 2131296639;
        public static final int twitter_button = 2131296640;
        public static final int uniform = 2131296641;
        public static final int up = 2131296643;
        public static final int useLogo = 2131296644;
        public static final int vertical = 2131296648;
        public static final int view_offset_helper = 2131296650;
        public static final int visible = 2131296651;
        public static final int weightCardView = 2131296652;
        public static final int welcome_back_idp_button = 2131296654;
        public static final int welcome_back_idp_prompt = 2131296655;
        public static final int welcome_back_password_body = 2131296656;
        public static final int wide = 2131296657;
        public static final int withText = 2131296658;
        public static final int wrap = 2131296659;
        /**
         * wrap_content closes the literal group at 2131296660. The last assignment in the static
         * initializer, weightRV, is 2131296653, which is lower, so declaration order does not
         * separate the two groups by value.
         */
        public static final int wrap_content = 2131296660;
        /**
         * From here on, each field is a blank final with no value in its declaration. Such a field
         * is not a constant expression, so it cannot be a switch case label or an annotation
         * element value, and every read loads it from ResourceIds at run time. The first such read
         * makes Java initialize ResourceIds, which runs the static initializer before the value is
         * returned.
         */
        public static final int adView;
        public static final int addAnimalButton;
        public static final int addGalleryItemButton;
        public static final int addMedicalButton;
        public static final int addNoteButton;
        public static final int addReminderButton;
        public static final int addValueButton;
        public static final int addressTextView;
        public static final int breedEditText;
        public static final int colorEditText;
        public static final int colorImageView;
        public static final int commentEditText;
        public static final int commentTV;
        public static final int commentTextView;
        public static final int contentEditText;
        public static final int contentTV;
        public static final int contentTextView;
        public static final int createAccountButton;
        public static final int dateEditText;
        /**
         * dateEditText, dateTV and dateTextView receive 2131296358, 2131296360 and 2131296361,
         * three distinct numbers, so they are not interchangeable despite their similar names. The
         * same holds for the comment, content, hospital, title, text and repetition groups of
         * fields.
         */
        public static final int dateTV;
        public static final int dateTextView;
        public static final int daysSpinner;
        public static final int deleteAnimalButton;
        public static final int deleteGalleryItemButton;
        public static final int deleteMedicalButton;
        public static final int deleteNoteButton;
        public static final int deleteReminderButton;
        public static final int dialog_image_cat;
        public static final int dialog_image_dog;
        public static final int dialog_image_fish;
        public static final int dialog_image_hamster;
        public static final int dialog_image_other;
        public static final int dialog_image_parrot;
        public static final int dialog_image_rabbit;
        public static final int dialog_image_turtle;
        public static final int editAnimalButton;
        public static final int editImage;
        public static final int editImageButton;
        public static final int editMedicalButton;
        public static final int editReminderButton;
        public static final int emailEditText;
        public static final int fabAnimal;
        public static final int fabGallery_item;
        public static final int fabMedical;
        public static final int fabMenu;
        public static final int fabNote;
        public static final int fabReminder;
        public static final int forgotPasswordButton;
        public static final int galleryRV;
        public static final int genderSpinner;
        public static final int heightRV;
        public static final int hospitalEditText;
        public static final int hospitalTV;
        public static final int hospitalTextView;
        public static final int imageButton;
        public static final int imageEdit;
        public static final int intervalsSpinner;
        /**
         * itemImage and itemImg get 2131296448 and 2131296449, and petImage and petImageView get
         * 2131296533 and 2131296534. Each name stands for its own number.
         */
        public static final int itemImage;
        public static final int itemImg;
        public static final int layoutDrawer;
        public static final int loginButton;
        public static final int main_scroll_view;
        public static final int mainCardView;
        public static final int medicalsRV;
        public static final int moreButtonHeight;
        public static final int moreButtonWeight;
        public static final int nameEditText;
        public static final int navigationView;
        public static final int negativeButton;
        public static final int noAnimalTextView;
        public static final int noDataTextView;
        public static final int noHeightTV;
        public static final int noImagesTextView;
        public static final int noMedicalsTextView;
        public static final int noNotesTextView;
        public static final int noRemindersTextView;
        public static final int noShopsTextView;
        public static final int noVetsTextView;
        public static final int noWeightTV;
        public static final int notesRV;
        public static final int onceCheckBox;
        public static final int passwordEditText;
        public static final int petBreedTextView;
        public static final int petColorTextView;
        public static final int petDateTextView;
        public static final int petGenderTextView;
        public static final int petImage;
        public static final int petImageView;
        public static final int petNameTextView;
        public static final int petTypeTextView;
        public static final int positiveButton;
        public static final int progressBar;
        public static final int ratingLinear;
        public static final int ratingTextView;
        public static final int remindersRV;
        public static final int repetitionTV;
        public static final int repetitionTextView;
        public static final int shopsRV;
        public static final int signInWithGoogleButton;
        public static final int spinnerAnimals;
        public static final int textTV;
        public static final int textTextView;
        public static final int titleEditText;
        public static final int titleTV;
        public static final int titleTextView;
        public static final int toolbar;
        public static final int trashIcon;
        public static final int unitTextView;
        public static final int valueEditText;
        public static final int valueTextView;
        public static final int valuesRecyclerView;
        public static final int vetsRV;
        public static final int weightRV;

        // Assigned at class initialization, so these are not compile-time constants
        static {
            // Each blank final above must be assigned exactly once here, or the class does not
            // compile. Adding a field to this group therefore means adding its assignment, and
            // assigning a field twice is also rejected. The assignments run in textual order
            // during class initialization, but none reads another, so their order does not change
            // any value.
            adView = 2131296285;
            // The seven consecutive values 2131296287 to 2131296293, assigned from here through
            // addressTextView, fill the gap between add at 2131296286 and adjust_height at
            // 2131296294.
            addAnimalButton = 2131296287;
            addGalleryItemButton = 2131296288;
            addMedicalButton = 2131296289;
            addNoteButton = 2131296290;
            addReminderButton = 2131296291;
            addValueButton = 2131296292;
            addressTextView = 2131296293;
            // breedEditText, at 2131296308, lands between bottom at 2131296307 and btn_holder at
            // 2131296309.
            breedEditText = 2131296308;
            colorEditText = 2131296329;
            colorImageView = 2131296331;
            commentEditText = 2131296334;
            commentTV = 2131296335;
            commentTextView = 2131296336;
            contentEditText = 2131296339;
            contentTV = 2131296341;
            contentTextView = 2131296342;
            createAccountButton = 2131296345;
            dateEditText = 2131296358;
            dateTV = 2131296360;
            dateTextView = 2131296361;
            daysSpinner = 2131296362;
            deleteAnimalButton = 2131296365;
            deleteGalleryItemButton = 2131296366;
            deleteMedicalButton = 2131296367;
            deleteNoteButton = 2131296368;
            deleteReminderButton = 2131296369;
            // The eight dialog_image_ fields take 2131296376 through 2131296383, the values
            // between dgts_titleText at 2131296375 and disableHome at 2131296384.
            dialog_image_cat = 2131296376;
            dialog_image_dog = 2131296377;
            dialog_image_fish = 2131296378;
            dialog_image_hamster = 2131296379;
            dialog_image_other = 2131296380;
            dialog_image_parrot = 2131296381;
            dialog_image_rabbit = 2131296382;
            dialog_image_turtle = 2131296383;
            editAnimalButton = 2131296386;
            editImage = 2131296387;
            editImageButton = 2131296388;
            editMedicalButton = 2131296389;
            editReminderButton = 2131296390;
            emailEditText = 2131296394;
            fabAnimal = 2131296404;
            fabGallery_item = 2131296405;
            fabMedical = 2131296406;
            fabMenu = 2131296407;
            fabNote = 2131296408;
            fabReminder = 2131296409;
            // forgotPasswordButton, at 2131296418, sits between forever at 2131296417 and
            // fragmentContainer at 2131296419.
            forgotPasswordButton = 2131296418;
            galleryRV = 2131296422;
            genderSpinner = 2131296423;
            heightRV = 2131296429;
            hospitalEditText = 2131296433;
            hospitalTV = 2131296435;
            hospitalTextView = 2131296436;
            imageButton = 2131296442;
            imageEdit = 2131296443;
            intervalsSpinner = 2131296446;
            itemImage = 2131296448;
            itemImg = 2131296449;
            layoutDrawer = 2131296452;
            loginButton = 2131296460;
            // main_scroll_view is assigned before mainCardView, the reverse of their declaration
            // order. This has no effect on the values, 2131296466 and 2131296464, which sit on
            // either side of main_coordinator at 2131296465.
            main_scroll_view = 2131296466;
            mainCardView = 2131296464;
            medicalsRV = 2131296470;
            moreButtonHeight = 2131296487;
            moreButtonWeight = 2131296488;
            nameEditText = 2131296491;
            navigationView = 2131296493;
            negativeButton = 2131296496;
            // The ten fields from noAnimalTextView to noWeightTV take 2131296498 through
            // 2131296507, filling the space between never at 2131296497 and none at 2131296508.
            noAnimalTextView = 2131296498;
            noDataTextView = 2131296499;
            noHeightTV = 2131296500;
            noImagesTextView = 2131296501;
            noMedicalsTextView = 2131296502;
            noNotesTextView = 2131296503;
            noRemindersTextView = 2131296504;
            noShopsTextView = 2131296505;
            noVetsTextView = 2131296506;
            noWeightTV = 2131296507;
            notesRV = 2131296510;
            onceCheckBox = 2131296517;
            passwordEditText = 2131296526;
            // The eight pet fields take 2131296529 through 2131296536, between percent at
            // 2131296528 and phone_button at 2131296537.
            petBreedTextView = 2131296529;
            petColorTextView = 2131296530;
            petDateTextView = 2131296531;
            petGenderTextView = 2131296532;
            petImage = 2131296533;
            petImageView = 2131296534;
            petNameTextView = 2131296535;
            petTypeTextView = 2131296536;
            // positiveButton and progressBar take 2131296542 and 2131296543, right after positive
            // at 2131296541 and right before progress_bar at 2131296544. progressBar and
            // progress_bar are distinct fields with distinct numbers.
            positiveButton = 2131296542;
            progressBar = 2131296543;
            ratingLinear = 2131296550;
            ratingTextView = 2131296551;
            remindersRV = 2131296553;
            repetitionTV = 2131296555;
            repetitionTextView = 2131296556;
            // shopsRV, at 2131296585, falls between send_sms_tos at 2131296584 and shortcut at
            // 2131296586.
            shopsRV = 2131296585;
            signInWithGoogleButton = 2131296590;
            spinnerAnimals = 2131296596;
            textTV = 2131296616;
            textTextView = 2131296617;
            titleEditText = 2131296625;
            titleTV = 2131296626;
            titleTextView = 2131296627;
            toolbar = 2131296629;
            trashIcon = 2131296638;
            unitTextView = 2131296642;
            valueEditText = 2131296645;
            valueTextView = 2131296646;
            valuesRecyclerView = 2131296647;
            vetsRV = 2131296649;
            // weightRV, at 2131296653, is the final assignment and falls between weightCardView at
            // 2131296652 and welcome_back_idp_button at 2131296654.
            weightRV = 2131296653;
        }
    }
}
