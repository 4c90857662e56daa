package com.player.bear;

// Resource identifiers, grouped by resource type.
public final class ResourceIds {
    /**
     * The private constructor means ResourceIds is never instantiated. It only groups the nested
     * id classes, which also hide their constructors.
     */
    private ResourceIds() {
    }

    /**
     * The fields in this group and in every group below are static but not final. They are
     * therefore not compile-time constants and cannot be used as switch case labels. Any code can
     * also reassign them at runtime, and every later reader sees the new value.
     */
    public static final class XmlIds {
        private XmlIds() {
        }

        public static int xmla = 2132082690;
        public static int xmlb = 2132082691;
        public static int xmlc = 2132082692;
        public static int remoteConfigDefaults = R.xml.remote_config_defaults;
    }

    /**
     * Declaration order does not follow numeric order. For example, drawablea (2131230916) is
     * lower than drawableA (2131231115). Values also skip numbers: drawablef is 2131230921 and
     * drawableg is 2131230923. Look up ids by name and never derive one from a neighbour's value
     * or position.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static int drawableA = 2131231115;
        public static int drawableB = 2131231116;
        public static int drawableC = 2131231117;
        public static int drawableD = 2131231118;
        public static int drawableE = 2131231119;
        public static int drawableF = 2131231120;
        public static int drawableG = 2131231121;
        public static int drawableH = 2131231122;
        public static int drawableI = 2131231123;
        public static int drawableJ = 2131231124;
        public static int drawableK = 2131231125;
        public static int drawableL = 2131231126;
        public static int drawableM = 2131231127;
        public static int drawableN = 2131231128;
        public static int drawableO = 2131231129;
        public static int drawableP = 2131231130;
        public static int drawableQ = 2131231131;
        public static int drawableR = 2131231132;
        public static int drawableS = 2131231133;
        public static int drawableT = 2131231134;
        public static int drawableU = 2131231135;
        public static int drawableV = 2131231147;
        public static int drawableW = 2131231148;
        public static int drawableX = 2131231181;
        public static int drawableY = 2131231183;
        public static int drawableZ = 2131231328;
        public static int drawablea = 2131230916;
        public static int drawableb = 2131230917;
        public static int drawablec = 2131230918;
        public static int drawabled = 2131230919;
        public static int drawablee = 2131230920;
        public static int drawablef = 2131230921;
        public static int drawableg = 2131230923;
        public static int drawableh = 2131230924;
        public static int drawablei = 2131230925;
        public static int drawablej = 2131230926;
        public static int drawablek = 2131230927;
        public static int drawablel = 2131230928;
        public static int drawablem = 2131230937;
        public static int drawablen = 2131231102;
        public static int drawableo = 2131231103;
        public static int drawablep = 2131231104;
        public static int drawableq = 2131231105;
        public static int drawabler = 2131231106;
        public static int drawables = 2131231107;
        public static int drawablet = 2131231108;
        public static int drawableu = 2131231109;
        public static int drawablev = 2131231110;
        public static int drawablew = 2131231111;
        public static int drawablex = 2131231112;
        public static int drawabley = 2131231113;
        public static int drawablez = 2131231114;
        public static int drawablea0 = 2131231329;
        public static int drawableb0 = 2131231330;
        public static int drawablec0 = 2131231332;
        public static int drawabled0 = 2131231342;
        public static int drawablee0 = 2131231343;
        public static int drawablef0 = 2131231344;
        public static int drawableg0 = 2131231345;
        public static int drawableh0 = 2131231346;
        public static int drawablei0 = 2131231347;
        public static int drawablej0 = 2131231348;
        public static int drawablek0 = 2131231453;
        public static int drawablel0 = 2131231454;
        public static int drawablem0 = 2131231496;
        public static int drawablen0 = 2131231497;
        public static int drawableo0 = 2131231498;
        public static int drawablep0 = 2131231499;
        public static int drawableq0 = 2131231500;
        public static int drawabler0 = 2131231501;
        public static int drawables0 = 2131231505;
        public static int drawablet0 = 2131231506;
        public static int drawableu0 = 2131231507;
        public static int drawablev0 = 2131231508;
        public static int dataSaveOff = R.drawable.data_save_off;
        public static int dataSaveOn = R.drawable.data_save_on;
        public static int ic_column_changed = R.drawable.ic_column_changed;
        public static int ic_column_default = R.drawable.ic_column_default;
        public static int ic_download_finished = R.drawable.ic_download_finished;
        public static int ic_download_progress = R.drawable.ic_download_progress;
        public static int iconGridMode = R.drawable.icon_grid_mode;
        public static int iconListMode = R.drawable.icon_list_mode;
        public static int iconLogo = R.drawable.icon_logo;
        public static int listSelector = R.drawable.list_selector;
        public static int placeholder_video = R.drawable.placeholder_video;
    }

    public static final class MipmapIds {
        private MipmapIds() {
        }

        public static int mipmapa = 2131755011;
    }

    public static final class MenuIds {
        private MenuIds() {
        }

        public static int menua = 2131689475;
    }

    public static final class IntegerIds {
        private IntegerIds() {
        }

        public static int integera = 2131427334;
        public static int integerb = 2131427335;
        public static int columnCount = R.integer.columnCount;
        public static int gridSpanCount = R.integer.gridSpanCount;
        public static int span_count = R.integer.span_count;
    }

    /**
     * The values are not contiguous: arrayb is 2130903043 and arrayc is 2130903045. Adding an
     * offset to one id does not give the next.
     */
    public static final class ArrayIds {
        private ArrayIds() {
        }

        public static int arraya = 2130903042;
        public static int arrayb = 2130903043;
        public static int arrayc = 2130903045;
        public static int arrayd = 2130903046;
        public static int arraye = 2130903047;
        public static int arrayf = 2130903048;
        public static int arrayg = 2130903049;
        public static int arrayh = 2130903050;
        public static int backgroundColors = R.array.backgroundColors;
        public static int subtitleSizes = R.array.subtitleSizes;
        public static int textColors = R.array.textColors;
        public static int textStyles = R.array.textStyles;
    }

    public static final class ColorIds {
        private ColorIds() {
        }

        public static int colora = 2131099698;
        public static int colorb = 2131099703;
        public static int colorc = 2131099704;
        public static int colord = 2131099705;
        public static int colore = 2131099706;
        public static int colorf = 2131099717;
        public static int colorg = 2131099747;
        public static int colorh = 2131099748;
        public static int colori = 2131099749;
        public static int colorj = 2131099750;
        public static int colork = 2131099751;
        public static int colorl = 2131099801;
        public static int colorm = 2131099806;
        public static int colorn = 2131099807;
        public static int coloro = 2131099808;
        public static int colorp = 2131099809;
        public static int colorq = 2131099825;
        public static int colorr = 2131100470;
        public static int colors = 2131100481;
        public static int colort = 2131100486;
        public static int coloru = 2131100487;
        public static int colorv = 2131100494;
        public static int colorw = 2131100497;
    }

    public static final class BoolIds {
        private BoolIds() {
        }

        public static int boola = 2131034117;
    }

    public static final class FontIds {
        private FontIds() {
        }

        public static int fonta = 2131296256;
        public static int fontb = 2131296257;
        public static int fontc = 2131296258;
        public static int fontd = 2131296259;
        public static int fonte = 2131296260;
        public static int fontf = 2131296261;
    }

    public static final class DimenIds {
        private DimenIds() {
        }

        public static int dimena = 2131165274;
        public static int dimenb = 2131165275;
        public static int dimenc = 2131165318;
        public static int dimend = 2131165378;
        public static int dimene = 2131165418;
        public static int dimenf = 2131166079;
        public static int dimeng = 2131166080;
        public static int dimenh = 2131166082;
        public static int dimeni = 2131166083;
        public static int dimenj = 2131166084;
        public static int dimenk = 2131166085;
    }

    /**
     * viewA1 through viewZ1 (2131362604 to 2131362634) are declared after viewz2. Numerically,
     * though, they fall between viewz1 (2131362603) and viewa2 (2131362635). Field order here
     * tells nothing about value order.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        public static int viewa = 2131361841;
        public static int viewb = 2131361884;
        public static int viewc = 2131361909;
        public static int viewd = 2131361912;
        public static int viewe = 2131361924;
        public static int viewf = 2131361925;
        public static int viewg = 2131361932;
        public static int viewh = 2131361966;
        public static int viewi = 2131361978;
        public static int viewj = 2131361983;
        public static int viewk = 2131361990;
        public static int viewl = 2131361994;
        public static int viewm = 2131361995;
        public static int viewn = 2131362023;
        public static int viewo = 2131362030;
        public static int viewp = 2131362037;
        public static int viewq = 2131362038;
        public static int viewr = 2131362039;
        public static int views = 2131362040;
        public static int viewt = 2131362122;
        public static int viewu = 2131362132;
        public static int viewv = 2131362139;
        public static int vieww = 2131362140;
        public static int viewx = 2131362141;
        public static int viewy = 2131362151;
        public static int viewz = 2131362152;
        public static int viewA = 2131362153;
        public static int viewB = 2131362154;
        public static int viewC = 2131362155;
        public static int viewD = 2131362156;
        public static int viewE = 2131362157;
        public static int viewF = 2131362158;
        public static int viewG = 2131362159;
        public static int viewH = 2131362160;
        public static int viewI = 2131362161;
        public static int viewJ = 2131362162;
        public static int viewK = 2131362163;
        public static int viewL = 2131362164;
        public static int viewM = 2131362165;
        public static int viewN = 2131362166;
        public static int viewO = 2131362167;
        public static int viewP = 2131362168;
        public static int viewQ = 2131362169;
        public static int viewR = 2131362170;
        public static int viewS = 2131362171;
        public static int viewT = 2131362172;
        public static int viewU = 2131362173;
        public static int viewV = 2131362174;
        public static int viewW = 2131362175;
        public static int viewX = 2131362176;
        public static int viewY = 2131362177;
        public static int viewZ = 2131362178;
        public static int viewa0 = 2131362179;
        public static int viewb0 = 2131362180;
        public static int viewc0 = 2131362192;
        public static int viewd0 = 2131362208;
        public static int viewe0 = 2131362210;
        public static int viewf0 = 2131362238;
        public static int viewg0 = 2131362390;
        public static int viewh0 = 2131362394;
        public static int viewi0 = 2131362395;
        public static int viewj0 = 2131362396;
        public static int viewk0 = 2131362403;
        public static int viewl0 = 2131362404;
        public static int viewm0 = 2131362405;
        public static int viewn0 = 2131362406;
        public static int viewo0 = 2131362407;
        public static int viewp0 = 2131362408;
        public static int viewq0 = 2131362409;
        public static int viewr0 = 2131362410;
        public static int views0 = 2131362411;
        public static int viewt0 = 2131362412;
        public static int viewu0 = 2131362413;
        public static int viewv0 = 2131362424;
        public static int vieww0 = 2131362425;
        public static int viewx0 = 2131362428;
        public static int viewy0 = 2131362429;
        public static int viewz0 = 2131362450;
        public static int viewA0 = 2131362451;
        public static int viewB0 = 2131362452;
        public static int viewC0 = 2131362456;
        public static int viewD0 = 2131362457;
        public static int viewE0 = 2131362502;
        public static int viewF0 = 2131362518;
        public static int viewG0 = 2131362522;
        public static int viewH0 = 2131362528;
        public static int viewI0 = 2131362542;
        public static int viewJ0 = 2131362543;
        public static int viewK0 = 2131362544;
        public static int viewL0 = 2131362550;
        public static int viewM0 = 2131362555;
        public static int viewN0 = 2131362556;
        public static int viewO0 = 2131362557;
        public static int viewP0 = 2131362559;
        public static int viewQ0 = 2131362560;
        public static int viewR0 = 2131362561;
        public static int viewS0 = 2131362562;
        public static int viewT0 = 2131362563;
        public static int viewU0 = 2131362572;
        public static int viewV0 = 2131362573;
        public static int viewW0 = 2131362574;
        public static int viewX0 = 2131362575;
        public static int viewY0 = 2131362576;
        public static int viewZ0 = 2131362577;
        public static int viewa1 = 2131362578;
        public static int viewb1 = 2131362579;
        public static int viewc1 = 2131362580;
        public static int viewd1 = 2131362581;
        public static int viewe1 = 2131362582;
        public static int viewf1 = 2131362583;
        public static int viewg1 = 2131362584;
        public static int viewh1 = 2131362585;
        public static int viewi1 = 2131362586;
        public static int viewj1 = 2131362587;
        public static int viewk1 = 2131362588;
        public static int viewl1 = 2131362589;
        public static int viewm1 = 2131362590;
        public static int viewn1 = 2131362591;
        public static int viewo1 = 2131362592;
        public static int viewp1 = 2131362593;
        public static int viewq1 = 2131362594;
        public static int viewr1 = 2131362595;
        public static int views1 = 2131362596;
        public static int viewt1 = 2131362597;
        public static int viewu1 = 2131362598;
        public static int viewv1 = 2131362599;
        public static int vieww1 = 2131362600;
        public static int viewx1 = 2131362601;
        public static int viewy1 = 2131362602;
        public static int viewz1 = 2131362603;
        public static int viewa2 = 2131362635;
        public static int viewb2 = 2131362636;
        public static int viewc2 = 2131362637;
        public static int viewd2 = 2131362638;
        public static int viewe2 = 2131362639;
        public static int viewf2 = 2131362640;
        public static int viewg2 = 2131362641;
        public static int viewh2 = 2131362642;
        public static int viewi2 = 2131362643;
        public static int viewj2 = 2131362644;
        public static int viewk2 = 2131362645;
        public static int viewl2 = 2131362646;
        public static int viewm2 = 2131362647;
        public static int viewn2 = 2131362648;
        public static int viewo2 = 2131362649;
        public static int viewp2 = 2131362650;
        public static int viewq2 = 2131362651;
        public static int viewr2 = 2131362652;
        public static int views2 = 2131362653;
        public static int viewt2 = 2131362654;
        public static int viewu2 = 2131362655;
        public static int viewv2 = 2131362656;
        public static int vieww2 = 2131362657;
        public static int viewx2 = 2131362658;
        public static int viewy2 = 2131362659;
        public static int viewz2 = 2131362661;
        /**
         * This run continues numerically from viewz1, not from viewz2 just above.
         */
        public static int viewA1 = 2131362604;
        public static int viewB1 = 2131362605;
        public static int viewC1 = 2131362606;
        public static int viewD1 = 2131362607;
        public static int viewE1 = 2131362608;
        public static int viewF1 = 2131362609;
        public static int viewG1 = 2131362610;
        public static int viewH1 = 2131362611;
        public static int viewI1 = 2131362612;
        public static int viewJ1 = 2131362613;
        public static int viewK1 = 2131362614;
        public static int viewL1 = 2131362615;
        public static int viewM1 = 2131362616;
        public static int viewN1 = 2131362617;
        public static int viewO1 = 2131362618;
        public static int viewP1 = 2131362624;
        public static int viewQ1 = 2131362625;
        public static int viewR1 = 2131362626;
        public static int viewS1 = 2131362627;
        public static int viewT1 = 2131362628;
        public static int viewU1 = 2131362629;
        public static int viewV1 = 2131362630;
        public static int viewW1 = 2131362631;
        public static int viewX1 = 2131362632;
        public static int viewY1 = 2131362633;
        public static int viewZ1 = 2131362634;
        public static int viewA2 = 2131362677;
        public static int backButton = R.id.backButton;
        public static int back_button = R.id.back_button;
        public static int btnCancel = R.id.btnCancel;
        public static int checkImage = R.id.checkImage;
        public static int clearButton = R.id.clearButton;
        public static int colorImage = R.id.colorImage;
        public static int column_toggle = R.id.column_toggle;
        public static int dataSaveIcon = R.id.dataSaveIcon;
        public static int deleteButton = R.id.deleteButton;
        public static int deleteOption = R.id.deleteOption;
        public static int drawerFocus = R.id.drawerFocus;
        public static int drawerLayout = R.id.drawerLayout;
        public static int edtRename = R.id.edtRename;
        public static int emptyRecent = R.id.emptyRecent;
        public static int emptyView = R.id.emptyView;
        public static int folderName = R.id.folderName;
        public static int folder_title = R.id.folder_title;
        public static int fragment_container = R.id.fragment_container;
        public static int gridRow = R.id.gridRow;
        public static int headerTitle = R.id.headerTitle;
        public static int imgClear = R.id.imgClear;
        public static int imgDismiss = R.id.imgDismiss;
        public static int img_more = R.id.img_more;
        public static int img_thumbnail = R.id.img_thumbnail;
        public static int infoText = R.id.infoText;
        public static int layoutDelete = R.id.layoutDelete;
        public static int layoutDetail = R.id.layoutDetail;
        public static int layoutRename = R.id.layoutRename;
        public static int layoutShare = R.id.layoutShare;
        public static int layoutToggle = R.id.layoutToggle;
        public static int layout_folder = R.id.layout_folder;
        public static int layout_language = R.id.layout_language;
        public static int layout_video = R.id.layout_video;
        public static int listRow = R.id.listRow;
        public static int logoView = R.id.logoView;
        public static int menuButton = R.id.menuButton;
        public static int panelArtistText = R.id.panelArtistText;
        public static int panelBottomFrame = R.id.panelBottomFrame;
        public static int panelCenterFrame = R.id.panelCenterFrame;
        public static int panelCheckBox = R.id.panelCheckBox;
        public static int panelCountText = R.id.panelCountText;
        public static int panelExtraFrame = R.id.panelExtraFrame;
        public static int panelImage = R.id.panelImage;
        public static int panelLeftFrame = R.id.panelLeftFrame;
        public static int panelRightFrame = R.id.panelRightFrame;
        public static int panelSeekBar = R.id.panelSeekBar;
        public static int panelTimeText = R.id.panelTimeText;
        public static int panelTitleText = R.id.panelTitleText;
        public static int panelTopFrame = R.id.panelTopFrame;
        public static int permissionAllow = R.id.permissionAllow;
        public static int permissionDeny = R.id.permissionDeny;
        public static int placeholder = R.id.placeholder;
        public static int playOption = R.id.playOption;
        public static int progress = R.id.progress;
        public static int rd_sort_asc = R.id.rd_sort_asc;
        public static int rd_sort_by_date = R.id.rd_sort_by_date;
        public static int rd_sort_by_length = R.id.rd_sort_by_length;
        public static int rd_sort_by_name = R.id.rd_sort_by_name;
        public static int rd_sort_by_size = R.id.rd_sort_by_size;
        public static int rd_sort_desc = R.id.rd_sort_desc;
        public static int recentLabel = R.id.recentLabel;
        public static int recentList = R.id.recentList;
        public static int recentRecycler = R.id.recentRecycler;
        public static int recyclerColor = R.id.recyclerColor;
        public static int recyclerVideos = R.id.recyclerVideos;
        public static int refreshButton = R.id.refreshButton;
        public static int refresh_button = R.id.refresh_button;
        public static int row_sort_by_date = R.id.row_sort_by_date;
        public static int row_sort_by_length = R.id.row_sort_by_length;
        public static int row_sort_by_name = R.id.row_sort_by_name;
        public static int row_sort_by_size = R.id.row_sort_by_size;
        public static int row_sort_order_1 = R.id.row_sort_order_1;
        public static int row_sort_order_2 = R.id.row_sort_order_2;
        public static int rv_folders = R.id.rv_folders;
        public static int searchButton = R.id.searchButton;
        public static int seekAlpha = R.id.seekAlpha;
        public static int settingsRow = R.id.settingsRow;
        public static int sheetTitle = R.id.sheetTitle;
        public static int sortButton = R.id.sortButton;
        public static int sortDurationRadio = R.id.sortDurationRadio;
        public static int sortDurationRow = R.id.sortDurationRow;
        public static int sortLabelForward = R.id.sortLabelForward;
        public static int sortLabelReverse = R.id.sortLabelReverse;
        public static int sortNameRadio = R.id.sortNameRadio;
        public static int sortNameRow = R.id.sortNameRow;
        public static int sortNewOldRadio = R.id.sortNewOldRadio;
        public static int sortNewOldRow = R.id.sortNewOldRow;
        public static int sortSizeRadio = R.id.sortSizeRadio;
        public static int sortSizeRow = R.id.sortSizeRow;
        public static int sort_button = R.id.sort_button;
        public static int sort_order_1_text = R.id.sort_order_1_text;
        public static int sort_order_2_text = R.id.sort_order_2_text;
        public static int subtitleText = R.id.subtitleText;
        public static int tabLayout = R.id.tabLayout;
        public static int textAlpha = R.id.textAlpha;
        public static int thumbImage = R.id.thumbImage;
        public static int titleShadow = R.id.titleShadow;
        public static int titleText = R.id.titleText;
        public static int titleView = R.id.titleView;
        public static int tvDetailFormat = R.id.tvDetailFormat;
        public static int tvDetailHeader = R.id.tvDetailHeader;
        public static int tvDetailLanguage = R.id.tvDetailLanguage;
        public static int tvDetailName = R.id.tvDetailName;
        public static int tvDetailProvider = R.id.tvDetailProvider;
        public static int tvDetailSize = R.id.tvDetailSize;
        public static int tvDetailTime = R.id.tvDetailTime;
        public static int tvDetailTitle = R.id.tvDetailTitle;
        public static int tvOptionTitle = R.id.tvOptionTitle;
        public static int tv_description = R.id.tv_description;
        public static int tv_duration = R.id.tv_duration;
        public static int tv_folder_name = R.id.tv_folder_name;
        public static int tv_language = R.id.tv_language;
        public static int tv_name = R.id.tv_name;
        public static int tv_subtitle = R.id.tv_subtitle;
        public static int tv_video_count = R.id.tv_video_count;
        public static int urlClear = R.id.urlClear;
        public static int urlInput = R.id.urlInput;
        public static int urlOpen = R.id.urlOpen;
        public static int videoCount = R.id.videoCount;
        public static int viewModeGridRadio = R.id.viewModeGridRadio;
        public static int viewModeListRadio = R.id.viewModeListRadio;
        public static int viewPager = R.id.viewPager;
    }

    /**
     * Here the private constructor follows the fields rather than preceding them. It still blocks
     * instantiation in the same way.
     */
    public static final class LayoutIds {
        public static int layouta = 2131558428;
        public static int layoutb = 2131558429;
        public static int layoutc = 2131558430;
        public static int layoutd = 2131558431;
        public static int layoute = 2131558432;
        public static int layoutf = 2131558433;
        public static int layoutg = 2131558434;
        public static int layouth = 2131558435;
        public static int layouti = 2131558436;
        public static int layoutj = 2131558466;
        public static int layoutk = 2131558467;
        public static int layoutl = 2131558468;
        public static int layoutm = 2131558469;
        public static int layoutn = 2131558470;
        public static int layouto = 2131558471;
        public static int layoutp = 2131558472;
        public static int layoutq = 2131558473;
        public static int layoutr = 2131558474;
        public static int layouts = 2131558475;
        public static int layoutt = 2131558476;
        public static int layoutu = 2131558477;
        public static int layoutv = 2131558489;
        public static int layoutw = 2131558490;
        public static int layoutx = 2131558491;
        public static int layouty = 2131558492;
        public static int layoutz = 2131558493;
        public static int layoutA = 2131558494;
        public static int layoutB = 2131558495;
        public static int layoutC = 2131558496;
        public static int layoutD = 2131558497;
        public static int layoutE = 2131558498;
        public static int layoutF = 2131558499;
        public static int layoutG = 2131558500;
        public static int layoutH = 2131558501;
        public static int layoutI = 2131558602;
        public static int layoutJ = 2131558603;
        public static int layoutK = 2131558604;
        public static int layoutL = 2131558605;
        public static int layoutM = 2131558606;
        public static int layoutN = 2131558607;
        public static int layoutO = 2131558612;
        public static int layoutP = 2131558613;
        public static int layoutQ = 2131558614;
        public static int layoutR = 2131558615;
        public static int layoutS = 2131558616;
        public static int activityRecent = R.layout.activity_recent;
        public static int activity_detail_folder = R.layout.activity_detail_folder;
        public static int dialogColorPicker = R.layout.dialog_color_picker;
        public static int dialogRename = R.layout.dialog_rename_video;
        public static int dialog_sort = R.layout.dialog_sort;
        public static int fragmentVideos = R.layout.fragment_videos;
        public static int fragment_folders = R.layout.fragment_folders;
        public static int itemColor = R.layout.item_color;
        public static int itemFolder = R.layout.item_folder;
        public static int itemFolderAlt = R.layout.item_folder_alt;
        public static int itemOffline = R.layout.item_offline;
        public static int itemRecent = R.layout.item_recent;
        public static int itemRecentAlt = R.layout.item_recent_alt;
        public static int item_search = R.layout.item_search;
        public static int item_subtitle = R.layout.item_subtitle;
        public static int item_video_grid = R.layout.item_video_grid;
        public static int item_video_list = R.layout.item_video_list;
        public static int layoutPhone = R.layout.layout_phone;
        public static int layoutTv = R.layout.layout_tv;
        public static int permissionDialog = R.layout.permission_dialog;
        public static int playerPanel = R.layout.panel_player;
        public static int recentItemSheet = R.layout.recent_item_sheet;
        public static int sheetVideoDetail = R.layout.sheet_video_detail;
        public static int sheetVideoOptions = R.layout.sheet_video_options;
        public static int sortDialog = R.layout.sort_dialog;
        public static int urlDialog = R.layout.url_dialog;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        public static int stringa = 2131886108;
        public static int stringb = 2131886112;
        public static int stringc = 2131886191;
        public static int stringd = 2131886210;
        public static int stringe = 2131886212;
        public static int stringf = 2131886213;
        public static int stringg = 2131886214;
        public static int stringh = 2131886215;
        public static int stringi = 2131886216;
        public static int stringj = 2131886217;
        public static int stringk = 2131886218;
        public static int stringl = 2131886220;
        public static int stringm = 2131886221;
        public static int stringn = 2131886222;
        public static int stringo = 2131886223;
        public static int stringp = 2131886225;
        public static int stringq = 2131886226;
        public static int stringr = 2131886227;
        public static int strings = 2131886228;
        public static int stringt = 2131886229;
        public static int stringu = 2131886230;
        public static int stringv = 2131886241;
        public static int stringw = 2131886242;
        public static int stringx = 2131886258;
        public static int stringy = 2131886261;
        public static int stringz = 2131886276;
        public static int stringA = 2131886277;
        public static int stringB = 2131886278;
        public static int stringC = 2131886290;
        public static int stringD = 2131886291;
        public static int stringE = 2131886292;
        public static int stringF = 2131886293;
        public static int stringG = 2131886294;
        public static int stringH = 2131886295;
        public static int stringI = 2131886454;
        public static int stringJ = 2131886455;
        public static int stringK = 2131886456;
        public static int stringL = 2131886464;
        public static int stringM = 2131886472;
        public static int stringN = 2131886473;
        public static int stringO = 2131886474;
        public static int stringP = 2131886475;
        public static int download_channel_name = R.string.download_channel_name;

        private StringIds() {
        }
    }

    public static final class StyleIds {
        public static int stylea = 2131951627;
        public static int styleb = 2131951904;
        public static int stylec = 2131951905;
        public static int styled = 2131951913;
        public static int stylee = 2131951918;
        public static int stylef = 2131951946;
        public static int styleg = 2131951947;
        public static int styleh = 2131951953;
        public static int stylei = 2131951975;
        public static int stylej = 2131951990;
        public static int stylek = 2131951991;
        public static int stylel = 2131951992;
        public static int stylem = 2131951993;
        public static int stylen = 2131952011;
        public static int styleo = 2131952075;
        public static int stylep = 2131952220;
        public static int styleq = 2131952221;
        public static int styler = 2131952222;
        public static int styles = 2131952447;
        public static int stylet = 2131952448;
        public static int styleu = 2131952827;
        public static int stylev = 2131952828;
        public static int stylew = 2131952856;
        public static int stylex = 2131952857;
        public static int alertTheme = R.style.alertTheme;
        public static int dialogTheme = R.style.dialogTheme;
        public static int renameDialogTheme = R.style.renameDialogTheme;
        public static int sort_dialog_theme = R.style.sort_dialog_theme;

        private StyleIds() {
        }
    }

    /**
     * These nine values appear again, in the same order, in StyleableIds.styleablea. A change to
     * one list must be made to the other, or the index fields in StyleableIds will point at the
     * wrong attribute.
     */
    public static final class StyleableAttrIds {
        public static int styleableAttra = 2130969844;
        public static int styleableAttrb = 2130969845;
        public static int styleableAttrc = 2130969846;
        public static int styleableAttrd = 2130969847;
        public static int styleableAttre = 2130969848;
        public static int styleableAttrf = 2130969849;
        public static int styleableAttrg = 2130969850;
        public static int styleableAttrh = 2130969851;
        public static int styleableAttri = 2130969852;

        private StyleableAttrIds() {
        }
    }

    /**
     * The int fields are positions in styleablea, not resource ids. For example, styleablej is 8,
     * so styleablea[styleablej] is 2130969852, the same value as styleableAttri.
     */
    public static final class StyleableIds {
        /**
         * It has no initialiser, so Java sets it to 0, the first position in styleablea.
         */
        public static int styleableb;
        public static int styleablec = 1;
        public static int styleabled = 2;
        public static int styleablee = 3;
        public static int styleablef = 4;
        public static int styleableg = 5;
        public static int styleableh = 6;
        public static int styleablei = 7;
        public static int styleablej = 8;
        /**
         * The length is 9, matching the index fields 0 through 8. A new attribute needs a new
         * element here and a new index field. An index of 9 or more throws
         * ArrayIndexOutOfBoundsException. The array reference is shared and its elements can be
         * written, so any change is seen by every reader.
         */
        public static int[] styleablea = {2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849,
                2130969850, 2130969851, 2130969852};

        private StyleableIds() {
        }
    }
}
