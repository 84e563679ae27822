package com.example.boomarmymaanwin;

public final class R {

    public static final class color {
        public static int btn_dark = 2131034151;
        public static int btn_green = 2131034152;
        public static int cyber_bg = 2131034161;
        public static int cyber_card_bg = 2131034162;
        public static int cyber_card_inner = 2131034163;
        public static int cyber_cyan = 2131034164;
        public static int cyber_cyan_bright = 2131034165;
        public static int cyber_cyan_dark = 2131034166;
        public static int cyber_cyan_dim = 2131034167;
        public static int cyber_cyan_glow = 2131034168;
        public static int cyber_green = 2131034169;
        public static int cyber_stat_bg = 2131034170;
        public static int cyber_text_muted = 2131034171;
        public static int cyber_text_sub = 2131034172;
        public static int dark_bg = 2131034173;
        public static int dark_border = 2131034174;
        public static int dark_panel = 2131034175;
        public static int ic_launcher_background = 2131034224;
        public static int neon_blue = 2131035050;
        public static int neon_green = 2131035051;
        public static int neon_red = 2131035052;
        public static int neon_yellow = 2131035053;
        public static int text_primary = 2131035076;
        public static int text_secondary = 2131035077;
        public static int text_white = 2131035078;

        private color() {
        }
    }

    private R() {
    }

    public static final class font {
        public static int abhaya = 2131230720;
        public static int angkor = 2131230721;
        public static int orbitron = 2131230722;
        public static int vt323 = 2131230723;

        private font() {
        }
    }

    public static final class layout {
        public static int activity_splash = 2131492892;
        public static int activity_webview = 2131492893;
        public static int floating_cyber_deposit_window = 2131492910;
        public static int floating_cyber_locked_window = 2131492911;
        public static int floating_cyber_other_window = 2131492912;
        public static int floating_cyber_predict_window = 2131492913;
        public static int layout_live_win_popup = 2131492916;
        public static int popup_not_registered = 2131492976;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;
        public static int ic_launcher_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int info_header = 2131755061;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Key = 2131821163;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951622;

        private xml() {
        }
    }

    public static final class drawable {
        public static int avatar_female_1 = 2131165304;
        public static int avatar_female_2 = 2131165305;
        public static int avatar_female_3 = 2131165306;
        public static int avatar_female_4 = 2131165307;
        public static int avatar_female_5 = 2131165308;
        public static int avatar_male_1 = 2131165309;
        public static int avatar_male_2 = 2131165310;
        public static int avatar_male_3 = 2131165311;
        public static int avatar_male_4 = 2131165312;
        public static int ball_0 = 2131165315;
        public static int ball_1 = 2131165316;
        public static int ball_2 = 2131165317;
        public static int ball_3 = 2131165318;
        public static int ball_4 = 2131165319;
        public static int ball_5 = 2131165320;
        public static int ball_6 = 2131165321;
        public static int ball_7 = 2131165322;
        public static int ball_8 = 2131165323;
        public static int ball_9 = 2131165324;
        public static int bg_access_granted_badge = 2131165325;
        public static int bg_amber_dot = 2131165326;
        public static int bg_amber_linking_pill = 2131165327;
        public static int bg_amber_manifest_card = 2131165328;
        public static int bg_amber_node_active = 2131165329;
        public static int bg_amber_node_inactive = 2131165330;
        public static int bg_animated_gradient = 2131165331;
        public static int bg_auth_accent_bar = 2131165332;
        public static int bg_auth_ambient_glow = 2131165333;
        public static int bg_auth_card = 2131165334;
        public static int bg_auth_create_account_btn = 2131165335;
        public static int bg_auth_warning_circle = 2131165336;
        public static int bg_cyber_pill = 2131165337;
        public static int bg_cyber_pill_active = 2131165338;
        public static int bg_cyber_stat_box = 2131165339;
        public static int bg_cyber_status_bar = 2131165340;
        public static int bg_cyber_status_box = 2131165341;
        public static int bg_cyber_target_container = 2131165342;
        public static int bg_cyber_terminal_box = 2131165343;
        public static int bg_gradient_separator = 2131165344;
        public static int bg_live_win_capsule = 2131165345;
        public static int bg_live_win_dot = 2131165346;
        public static int bg_pill_access_locked = 2131165347;
        public static int bg_pill_active = 2131165348;
        public static int bg_pill_connected_secure = 2131165349;
        public static int bg_pill_create_account = 2131165350;
        public static int bg_pill_prediction_secured = 2131165351;
        public static int bg_ping_dot = 2131165352;
        public static int bg_popup_auth_card = 2131165353;
        public static int bg_popup_deep_badge = 2131165354;
        public static int bg_popup_hide_btn = 2131165355;
        public static int bg_popup_inner_box = 2131165356;
        public static int bg_popup_login_btn = 2131165357;
        public static int bg_popup_logo_glow = 2131165358;
        public static int bg_popup_telemetry_pill = 2131165359;
        public static int bg_quantum_pill = 2131165360;
        public static int bg_winter_gradient = 2131165361;
        public static int boom_army_avatar = 2131165362;
        public static int cyber_float_icon = 2131165371;
        public static int ic_auth_warning_triangle = 2131165378;
        public static int ic_eye_hide = 2131165389;
        public static int ic_launcher_background = 2131165391;
        public static int ic_launcher_foreground = 2131165392;
        public static int ic_maan_win_logo = 2131165396;
        public static int img_prediction_big = 2131165403;
        public static int img_prediction_big_green = 2131165404;
        public static int img_prediction_big_red = 2131165405;
        public static int img_prediction_small = 2131165406;
        public static int img_prediction_small_green = 2131165407;
        public static int img_prediction_small_red = 2131165408;

        private drawable() {
        }
    }

    public static final class id {
        public static int amberBg = 2131296333;
        public static int animatedBackground = 2131296336;
        public static int badgeDeepPrivatePenal = 2131296349;
        public static int badgeNikhilXPannle = 2131296350;
        public static int btn3dAddFunds = 2131296362;
        public static int btn3dOtherMinimize = 2131296363;
        public static int btnClosePopup = 2131296364;
        public static int btnCyberRequiredAmount = 2131296365;
        public static int btnDepositAction = 2131296366;
        public static int btnDepositHideAction = 2131296367;
        public static int btnExecuteAction = 2131296368;
        public static int btnHideAction = 2131296369;
        public static int btnLoginAction = 2131296370;
        public static int btnPredictHideAction = 2131296371;
        public static int btnRegister = 2131296372;
        public static int cardAuthRequired = 2131296376;
        public static int cyberHudRoot = 2131296411;
        public static int cyberOtherRoot = 2131296412;
        public static int cyberPredictHudRoot = 2131296413;
        public static int dotCyberOtherPing = 2131296434;
        public static int dotLinking = 2131296435;
        public static int dotLiveWin = 2131296436;
        public static int floatInfoIcon = 2131296476;
        public static int imgBigSmallResult = 2131296504;
        public static int imgLiveWinAvatar = 2131296505;
        public static int imgLotteryBall = 2131296506;
        public static int imgMaanWinLogo = 2131296507;
        public static int imgRecentBall1 = 2131296508;
        public static int imgRecentBall2 = 2131296509;
        public static int imgRecentBall3 = 2131296510;
        public static int imgRecentBall4 = 2131296511;
        public static int imgRecentBall5 = 2131296512;
        public static int imgRecentBall6 = 2131296513;
        public static int liveWinPopup = 2131296534;
        public static int loaderView = 2131296535;
        public static int overlayContainer = 2131296637;
        public static int pageLoaderOverlay = 2131296640;
        public static int pillLinkingContainer = 2131296651;
        public static int popupMessage = 2131296653;
        public static int popupTitle = 2131296654;
        public static int progCpu = 2131296658;
        public static int progEnc = 2131296659;
        public static int progGpu = 2131296660;
        public static int progNet = 2131296661;
        public static int progRam = 2131296662;
        public static int progSec = 2131296663;
        public static int progress1 = 2131296664;
        public static int progress2 = 2131296665;
        public static int progress3 = 2131296666;
        public static int progress4 = 2131296667;
        public static int radarOrbitalView = 2131296670;
        public static int recentBallsContainer = 2131296673;
        public static int rootLayout = 2131296682;
        public static int splashRoot = 2131296725;
        public static int stepTrackView = 2131296743;
        public static int txtActionPrompt = 2131296799;
        public static int txtAuthRequired = 2131296800;
        public static int txtBadgeDeepPrivatePenal = 2131296801;
        public static int txtBadgeNikhilXPannle = 2131296802;
        public static int txtCoordinates = 2131296803;
        public static int txtCyberOtherActiveBadge = 2131296804;
        public static int txtCyberOtherAddBalance = 2131296805;
        public static int txtCyberOtherAppName = 2131296806;
        public static int txtCyberOtherConnectedSecure = 2131296807;
        public static int txtCyberOtherLinkEst = 2131296808;
        public static int txtCyberOtherPeriod = 2131296809;
        public static int txtCyberOtherPing = 2131296810;
        public static int txtCyberOtherServerHack = 2131296811;
        public static int txtDepositBtn = 2131296812;
        public static int txtDepositHideBtn = 2131296813;
        public static int txtDepositMod = 2131296814;
        public static int txtDepositMsg = 2131296815;
        public static int txtDepositPing = 2131296816;
        public static int txtDepositRequiredTitle = 2131296817;
        public static int txtDepositSeq = 2131296818;
        public static int txtDepositStatus = 2131296819;
        public static int txtDepositUnlockFeatures = 2131296820;
        public static int txtDiagnosticsAvg = 2131296821;
        public static int txtExecuteBtn = 2131296822;
        public static int txtHeaderDeep = 2131296823;
        public static int txtHeaderPrivatePenal = 2131296824;
        public static int txtHideBtn = 2131296825;
        public static int txtLinking = 2131296826;
        public static int txtLiveWinContent = 2131296827;
        public static int txtLiveWinGame = 2131296828;
        public static int txtLiveWinTime = 2131296829;
        public static int txtLoginBtn = 2131296830;
        public static int txtManifestCount = 2131296831;
        public static int txtMod = 2131296832;
        public static int txtPeriodSeq = 2131296833;
        public static int txtPing = 2131296834;
        public static int txtPredictHideBtn = 2131296835;
        public static int txtPredictMod = 2131296836;
        public static int txtPredictPing = 2131296837;
        public static int txtPredictSeq = 2131296838;
        public static int txtSeq = 2131296839;
        public static int txtStatus1 = 2131296840;
        public static int txtStatus2 = 2131296841;
        public static int txtStatus3 = 2131296842;
        public static int txtStatus4 = 2131296843;
        public static int txtSystemEncrypted = 2131296844;
        public static int txtUnlockFeatures = 2131296845;
        public static int txtUplinkStatus = 2131296846;
        public static int viewBallRadarTarget = 2131296853;
        public static int viewDataSketching = 2131296854;
        public static int viewPredictionResult = 2131296855;
        public static int webView = 2131296864;

        private id() {
        }
    }
}
