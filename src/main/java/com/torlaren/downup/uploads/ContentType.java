/*
 * Groups MIME type strings as public static final constants in application, audio, image, text and
 * video sections. Each section opens with a prefix constant that every full value in that section
 * begins with. The trailing notes list file extensions for most entries. Nothing here maps
 * extensions to types or checks a value; callers compare or send these strings themselves. Because
 * each value is a compile-time constant, Java copies it into every class that uses it, so changing
 * a value needs those classes recompiled.
 */
package com.torlaren.downup.uploads;

/**
 * Every member is a static constant, so no instance is needed to use any of them.
 */
public final class ContentType {

    // application/*
    public static final String APP_PREFIX  = "application/";
    /**
     * Every APP_ value starts with APP_PREFIX, so value.startsWith(APP_PREFIX) places any of them
     * in the application group. The other sections follow the same pattern with their own prefix.
     */
    public static final String APP_MAC_BINHEX = "application/mac-binhex40";//     hqx --
    public static final String APP_CDF = "application/x-cdf";//     cdf --
    public static final String APP_MS_PKICERTSTORE = "application/vnd.ms-pkicertstore";//      sst -
    /**
     * This is a separate value from APP_COMPRESS, APP_GZIP, APP_GTAR and APP_TAR further down.
     * Only this one carries the tgz and tar.gz note.
     */
    public static final String APP_COMPRESSED = "application/x-compressed";//     tgz, tar.gz
    public static final String APP_JAVASCRIPT = "application/x-javascript";//     js --
    /**
     * Has no extension note, like APP_IPHONE, APP_OLESCRIPT, APP_PKCS12, APP_MS_DOWNLOAD,
     * APP_ENVOY and the run from APP_BCPIO to the end of this section.
     */
    public static final String APP_MS_TERMINAL = "application/x-msterminal";
    public static final String APP_FRACTALS = "application/fractals";//     fif --
    public static final String APP_MS_WRITE = "application/x-mswrite";//     wri --
    public static final String APP_HTA = "application/hta";//     hta --
    /**
     * This is the only generic binary subtype in the section. Its note groups several unrelated
     * binary extensions under the one value.
     */
    public static final String APP_OCTET_STREAM = "application/octet-stream";//     bin, exe, dll, class --
    public static final String APP_INTERNET_PROPERTY_STREAM = "application/internet-property-stream";//     acx --
    public static final String APP_ODA = "application/oda";//     oda --
    public static final String APP_IPHONE = "application/x-iphone";
    public static final String APP_OLESCRIPT = "application/olescript";
    public static final String APP_WINHLP = "application/winhlp";//     hlp --
    public static final String APP_PDF = "application/pdf";//     pdf --
    public static final String APP_PERFMON = "application/x-perfmon";//     pmc -
    public static final String APP_MS_OUTLOOK = "application/vnd.ms-outlook";//      msg, oft, pfo
    /**
     * The PKCS types are spread through the section: this one, APP_PKCS10, and the PKCS7 variants
     * for signature, certreqresp, mime and certificates. Search for the PKCS infix before adding
     * another.
     */
    public static final String APP_PKCS12 = "application/x-pkcs12";
    public static final String APP_MS_PKIPKO = "application/ynd.ms-pkipko";//      pko --
    public static final String APP_PKCS7_SIGNATURE = "application/x-pkcs7-signature";//     p7s--
    public static final String APP_ZIP = "application/zip";//     zip
    /**
     * Belongs with APP_MS_PKICERTSTORE near the top and APP_MS_PKISECCAT at the end. The section
     * follows neither alphabetical nor family order, so check the whole list before adding an
     * entry that may already exist.
     */
    public static final String APP_MS_PKISTL = "application/vnd.ms-pkistl";//      stl -
    public static final String APP_PKCS10 = "application/pkcs10";//     p10 -
    public static final String APP_POSTSCRIPT = "application/postscript";//     ai, eps, ps --
    public static final String APP_MSWORD = "application/msword";//     doc, dot --
    public static final String APP_PKCS7_CERTREQRESP = "application/x-pkcs7-certreqresp";//     p7r -
    public static final String APP_MS_ACCESS = "application/x-msaccess";//     mdb --
    public static final String APP_PKIX_CRL = "application/pkix-crl";//     crl -
    /**
     * Both extensions in its note map to this single value, even though they carry different
     * markers.
     */
    public static final String APP_PKCS7_MIME = "application/x-pkcs7-mime";//     p7c - , p7m--
    public static final String APP_MS_PROJECT = "application/vnd.ms-project";//      mpp -
    public static final String APP_CPIO = "application/x-cpio";//     cpio --
    public static final String APP_MS_PUBLISHER = "application/x-mspublisher";//     pub --
    public static final String APP_INTERNET_SIGNUP = "application/x-internet-signup";//     ins, isp --
    public static final String APP_STUFFIT = "application/x-stuffit";//     sit --
    public static final String APP_RTF = "application/rtf";//     rtf --
    public static final String APP_WAIS_SOURCE = "application/x-wais-source";//     src --
    public static final String APP_SET_PAYMENT_INITIATION = "application/set-payment-initiation";//     setpay --
    /**
     * The note lists three certificate extensions for one value. A lookup built from these notes
     * would send all three to this string.
     */
    public static final String APP_X509_CA_CERT = "application/x-x509-ca-cert";//     crt, cer, der-
    public static final String APP_SET_REGISTRATION_INITIATION = "application/set-registration-initiation";//     setreg --
    public static final String APP_SHAR = "application/x-shar";//     shar --
    /**
     * TEXT_XML in the text section is a different string. A check against one of them never
     * matches the other.
     */
    public static final String APP_XML = "application/xml";//     xml --
    public static final String APP_MS_EXCEL = "application/vnd.ms-excel";//      xla, xlc, xlm, xls, xlt, xlw
    public static final String APP_SH = "application/x-sh";//     sh --
    public static final String APP_MS_POWERPOINT = "application/vnd.ms-powerpoint";//      pot, pps, ppt
    public static final String APP_SHOCKWAVE_FLASH = "application/x-shockwave-flash";//     swf, swfl --
    public static final String APP_MS_CLIP = "application/x-msclip";// 	      clp -
    public static final String APP_SV4CPIO = "application/x-sv4cpio";//     sv4cpio --
    /**
     * Its note mixes spreadsheet-like and works-style extensions under one vnd value.
     */
    public static final String APP_MS_WORKS = "application/vnd.ms-works";//      xlr, wks, wcm, wdb -
    public static final String APP_SV4CRC = "application/x-sv4crc";//     sv4crc --
    public static final String APP_MS_DOWNLOAD = "application/x-msdownload";
    public static final String APP_TCL = "application/x-tcl";//     tcl --
    public static final String APP_MS_CARDFILE = "application/x-mscardfile";//     crd --
    public static final String APP_TEX = "application/x-tex";//     tex --
    public static final String APP_MS_MEDIAVIEW = "application/x-msmediaview";//     mvb, m13, m14 --
    public static final String APP_TEXINFO = "application/x-texinfo";//     texinfo, texi --
    public static final String APP_MS_METAFILE = "application/x-msmetafile";//     wmf --
    /**
     * The troff family continues in APP_TROFF_MAN, APP_TROFF_ME and APP_TROFF_MS, which are
     * interleaved with the MS constants below.
     */
    public static final String APP_TROFF = "application/x-troff";//     t, tr, roff -
    public static final String APP_MS_MONEY = "application/x-msmoney";//     mny --
    public static final String APP_TROFF_MAN = "application/x-troff-man";//     man -
    public static final String APP_TROFF_ME = "application/x-troff-me";//     me --
    public static final String APP_MS_SCHEDULE = "application/x-msschedule";//     scd --
    public static final String APP_TROFF_MS = "application/x-troff-ms";//     ms --
    public static final String APP_FUTURESPLASH = "application/futuresplash";//     spl -
    public static final String APP_USTAR = "application/x-ustar";//     ustar --
    /**
     * Its note claims cdf, which APP_CDF near the top also claims. An extension lookup built from
     * these notes would therefore find two candidates.
     */
    public static final String APP_NETCDF = "application/x-netcdf";//     nc, cdf --
    /**
     * Differs from APP_COMPRESSED only by the end of the subtype, and the two strings are not
     * equal.
     */
    public static final String APP_COMPRESS = "application/x-compress";//     z --
    public static final String APP_DIRECTOR = "application/x-director";//     dcr, dir, dxr --
    public static final String APP_PKCS7_CERTIFICATES = "application/x-pkcs7-certificates";//     p7b, spc --
    public static final String APP_PICS_RULES = "application/pics-rules";//     prf --
    public static final String APP_LATEX = "application/x-latex";//     latex -
    public static final String APP_ENVOY = "application/envoy";
    public static final String APP_BCPIO = "application/x-bcpio";
    public static final String APP_CSH = "application/x-csh";
    public static final String APP_DVI = "application/x-dvi";
    public static final String APP_GTAR = "application/x-gtar";
    public static final String APP_GZIP = "application/x-gzip";
    public static final String APP_HDF = "application/x-hdf";
    public static final String APP_TAR = "application/x-tar";
    /**
     * This is the last application constant. Its vnd.ms-pki siblings appear much earlier in the
     * section.
     */
    public static final String APP_MS_PKISECCAT = "application/vnd.ms-pkiseccat";


    // audio/*
    public static final String AUDIO_PREFIX = "audio/";
    /**
     * Set apart from the other audio constants and without an extension note, unlike the rest of
     * the audio section.
     */
    public static final String AUDIO_MPEG = "audio/mpeg";

    public static final String AUDIO_BASIC = "audio/basic";//     au, snd --
    public static final String AUDIO_MID = "audio/mid";//     mid, rmi --
    /**
     * One value covers all three listed extensions.
     */
    public static final String AUDIO_AIFF = "audio/x-aiff";//     aif, aifc, aiff --
    /**
     * Differs from AUDIO_MPEG by the x- prefix and the url suffix, so a check for one does not
     * accept the other.
     */
    public static final String AUDIO_MPEGURL = "audio/x-mpegurl";//     m3u --
    public static final String AUDIO_REALAUDIO = "audio/x-pn-realaudio";//     ra, ram --
    public static final String AUDIO_WAV = "audio/x-wav";//     wav --

    // image/*
    public static final String IMAGE_PREFIX = "image/";
    /**
     * The dashes and dots after the extensions in these notes are only comment text and do not
     * change any value.
     */
    public static final String IMAGE_BMP = "image/bmp";//    bmp    --
    public static final String IMAGE_COD = "image/cod";//    cod    --
    public static final String IMAGE_GIF = "image/gif";//    gif    · --
    public static final String IMAGE_IEF = "image/ief";//    ief    --
    /**
     * IMAGE_PIPEG below lists the same extensions, so the notes alone cannot choose between the
     * two values.
     */
    public static final String IMAGE_JPEG = "image/jpeg";//  jpe, jpeg, jpg · --
    public static final String IMAGE_PIPEG = "image/pipeg";//  jpe, jpeg, jpg --
    /**
     * The plus sign is part of the subtype and must be kept when this string is compared.
     */
    public static final String IMAGE_SVG = "image/svg+xml";//   svg --
    public static final String IMAGE_TIFF = "image/tiff";//   tif, tiff · --
    public static final String IMAGE_CMU_RASTER = "image/x-cmu-raster";//    ras -
    public static final String IMAGE_CMX = "image/x-cmx";//    cmx    --
    public static final String IMAGE_ICON = "image/x-icon";//    ico    - --
    /**
     * This entry and the next three form the portable map family, one value for each of pnm, pbm,
     * pgm and ppm.
     */
    public static final String IMAGE_PORTABLE_ANYMAP = "image/x-portable-anymap";//    pnm -   --
    public static final String IMAGE_PORTABLE_BITMAP = "image/x-portable-bitmap";//    pbm - --
    public static final String IMAGE_PORTABLE_GRAYMAP = "image/x-portable-graymap";//    pgm - --
    public static final String IMAGE_PORTABLE_PIXMAP = "image/x-portable-pixmap";//    ppm - --
    public static final String IMAGE_RGB = "image/x-rgb";//    rgb -   --
    public static final String IMAGE_XBITMAP = "image/x-xbitmap";//     xbm -   --
    /**
     * Has no extension note, unlike its neighbours.
     */
    public static final String IMAGE_XPIXMAP = "image/x-xpixmap";
    public static final String IMAGE_XWINDOWDUMP = "image/x-xwindowdump";//    xwd -  --

    // text/*
    public static final String TEXT_PREFIX = "text/";

    /**
     * All values in this section are lowercase. A case-sensitive equals against a header written
     * in another case will not match.
     */
    public static final String TEXT_CSS = "text/css";//     css -- -
    /**
     * Its note describes the content rather than an extension.
     */
    public static final String TEXT_CSV = "text/csv";//     comma-separated values  -
    public static final String TEXT_H323 = "text/h323";//     323 -
    public static final String TEXT_HTML = "text/html";//     stm, htm, html  -
    public static final String TEXT_IULS = "text/iuls";//     uls -
    /**
     * Its note lists several extensions separated by spaces rather than commas.
     */
    public static final String TEXT_PLAIN = "text/plain";//     txt bas c h  -
    public static final String TEXT_RICHTEXT = "text/richtext";//     rtx -
    public static final String TEXT_SCRIPTLET = "text/scriptlet";//     sct -
    public static final String TEXT_TAB_SEPARATED_VALUES = "text/tab-separated-values";//      tsv -
    public static final String TEXT_WEBVIEWHTML = "text/webviewhtml";//      htt -
    public static final String TEXT_COMPONENT = "text/x-component";//      htc -
    public static final String TEXT_SETEXT = "text/x-setext";//      etx - -
    public static final String TEXT_VCARD = "text/x-vcard";//      vcf -
    /**
     * Has no extension note. APP_XML is the other XML value.
     */
    public static final String TEXT_XML = "text/xml";

    // video/*
    public static final String VIDEO_PREFIX = "video/";

    /**
     * This entry and VIDEO_AVI at the end have no extension note.
     */
    public static final String VIDEO_SGI_MOVIE = "video/x-sgi-movie";
    /**
     * One value covers all six listed extensions.
     */
    public static final String VIDEO_MPEG = "video/mpeg";//     mpa, mp2, mpe, mpeg, mpg, mpv2 --
    public static final String VIDEO_QUICKTIME = "video/quicktime";//     mov, qt --
    public static final String VIDEO_LA_ASF = "video/x-la-asf";//     lsf, lsx -
    /**
     * VIDEO_LA_ASF above is a separate value with its own extensions.
     */
    public static final String VIDEO_MS_ASF = "video/x-ms-asf";//     asf, asr, asx  -
    public static final String VIDEO_AVI = "video/avi";

}
