package com.didi.greatwall.frame.http.data;

import java.io.Serializable;

/**
 * The server's answer for one procedure of a verification flow: which kind of procedure runs
 * (its type picks the component and its parameter converter) and the parameters it runs with.
 */
public class ProcedureResult implements Serializable {

    public String procedureType;
    public ProcedureParam procedureParam;

    public static class ProcedureParam implements Serializable {
        public int bizCode;
        public String sessionId;
        /** The cards to read, for the OCR and door-god procedures. */
        public String cardArray;
        /** The procedure that follows this one. */
        public String nextProcedureId;
        /** The page the H5 and native-page procedures open. */
        public String url;
        /** For the end of the flow: whether it passed, and the toast to show. */
        public boolean success;
        public boolean showToast;
        public String toastMsg;
    }

    /** A button the flow offers; pressing it goes to its procedure. */
    public static class Buttons implements Serializable {
        public String text;
        public String procedureId;
    }
}
