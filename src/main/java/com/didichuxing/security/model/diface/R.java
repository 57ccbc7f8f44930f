package com.didichuxing.security.model.diface;

public final class R {

    public static final class raw {
        public static final int onesdk_audio_face_tip = 2131820555;
        public static final int onesdk_audio_face_tip_long = 2131820556;
        public static final int onesdk_audio_read_aloud = 2131820557;
        public static final int onesdk_face_meglive_eye_blink = 2131820558;
        public static final int onesdk_face_meglive_failed = 2131820559;
        public static final int onesdk_face_meglive_mouth_open = 2131820560;
        public static final int onesdk_face_meglive_pitch_down = 2131820561;
        public static final int onesdk_face_meglive_success = 2131820562;
        public static final int onesdk_face_meglive_well_done = 2131820563;
        public static final int onesdk_face_meglive_yaw = 2131820564;
    }
}
