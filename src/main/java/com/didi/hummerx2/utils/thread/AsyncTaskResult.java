/*
 * Carries a result object and a success flag. The no-argument and data-only constructors both set
 * success to true, so a failure is recorded only through the two-argument constructor or
 * setSuccess.
 */
package com.didi.hummerx2.utils.thread;

        /**
         * 异步任务结果的包装类
         */
        public class AsyncTaskResult {
            /**
             * 结果数据
             */
            public Object data;

            /**
             * 是否成功
             */
            public boolean success;

            /**
             * data stays null with this constructor.
             */
            public AsyncTaskResult() {
                this.success = true;
            }

            public AsyncTaskResult(Object data) {
                this.success = true;
                this.data = data;
            }

            public AsyncTaskResult(boolean success, Object data) {
                this.success = success;
                this.data = data;
            }

            public Object getData() {
                return data;
            }

            public boolean isSuccess() {
                return success;
            }

            public void setData(Object data) {
                this.data = data;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }
}
