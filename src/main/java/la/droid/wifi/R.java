package la.droid.wifi;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_xml_fondo_ad=0x7f020000;
        public static final int ic_xml_fondo_app=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_share_wifi=0x7f020003;
    }
    public static final class id {
        public static final int img_logo_titulo=0x7f060001;
        public static final int linear_ayuda=0x7f060003;
        public static final int txt_ayuda=0x7f060004;
        public static final int txt_historial_deshabilitado=0x7f060000;
        public static final int txt_menu=0x7f060005;
        public static final int txt_titulo=0x7f060002;
    }
    public static final class layout {
        public static final int pantalla_ayuda=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int wifi_connecting=0x7f040002;
        public static final int wifi_error_add=0x7f040007;
        public static final int wifi_error_enable=0x7f040006;
        public static final int wifi_invalid=0x7f040004;
        public static final int wifi_no_password=0x7f040005;
        public static final int wifi_no_qrdroid=0x7f040001;
        public static final int wifi_not_enable=0x7f040003;
    }
    public static final class style {
        public static final int app_theme_no_titulo=0x7f050000;
    }
}
