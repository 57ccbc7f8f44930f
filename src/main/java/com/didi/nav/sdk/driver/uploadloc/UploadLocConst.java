/*
 * Holds the production and test endpoints for status upload as mutable statics, plus a standalone
 * equal-sum subset check.
 */
package com.didi.nav.sdk.driver.uploadloc;

class UploadLocConst {
    /**
     * 上传实时位置/状态的默认URL(生产环境)
     */
    public static String PROD_URL = "https://api.map.rideservice.example/driver/reportstatus/";
    /**
     * 上传实时位置/状态的测试URL
     */
    public static String TEST_URL = "https://testapi.map.ridegroup.example/driver/reportstatus/";

    public UploadLocConst() {}

    /**
     * Returns true for null or empty input and false for an odd total; otherwise dp[j] marks sums
     * reachable by subsets of nums[1..], e.g. {1,5,11,5}: total 22, target 11, reached by 11.
     */
    public boolean canPartition(int[] nums) {
        if (nums == null || nums.length == 0) {
            return true;
        }
        // 1. 统计数组的总和
        int sum = 0;
        for (int i : nums) {
            sum += i;
        }
        // 2. 边缘条件处理,判奇偶数,奇数无法拆分成两份子集
        if ((sum & 1) == 1) {
            return false;
        }
        // 3. 确定子集的累加和,本次设定的是等值子集
        int target = sum >> 1;
        // 4. dp数组
        boolean[] dp = new boolean[target + 1];
        dp[0] = true;

        // 5. 遍历,进行01背包
        for (int i = 1; i < nums.length; i++) {
            // Descending j lets each element count once per subset.
            for (int j = target; j >= nums[i]; j--) {
                dp[j] = dp[j] || dp[j - nums[i]];
            }
        }
        return dp[target];
    }
}
