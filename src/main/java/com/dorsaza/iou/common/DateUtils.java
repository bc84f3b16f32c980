package com.dorsaza.iou.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DateUtils类：日期时间处理工具类，提供各种日期格式的转换功能
 *
 * 主要功能：
 * 1. 支持多种输入格式的日期时间解析
 * 2. 提供多种日期格式化输出
 * 3. 支持中文日期格式
 *
 * 支持的日期格式：
 * - 标准格式：yyyyMMddHHmmss、yyyy-MM-dd HH:mm:ss
 * - 中文格式：yyyy年MM月dd日、MM月dd日
 * - 月日格式：MM-dd
 * - 账单格式：MM月账单
 *
 * 异常处理策略：
 * - 字符串转换方法捕获ParseException
 * - 解析失败时返回默认值而不是抛出异常
 */
public class DateUtils {

    /**
     * 格式化为月日格式(MM-dd)
     *
     * 输入格式：yyyyMMddHHmmss (如: 20231120153000)
     * 输出格式：MM-dd (如: 11-20)
     *
     * @param dateString 输入的日期时间字符串
     * @return 格式化后的月日字符串，解析失败返回空字符串
     */
    public static String formatToMonthDay(String dateString) {
        String targetDate = "";
        // 定义输入格式：完整的年月日时分秒
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        // 定义输出格式：仅显示月日，用连字符分隔
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为月日格式
            targetDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDate;
    }

    /**
     * 标准格式转换为紧凑格式
     *
     * 输入格式：yyyy-MM-dd (如: 2023-11-20)
     * 输出格式：yyyyMMdd (如: 20231120)
     *
     * @param dateString 输入的标准格式日期字符串
     * @return 紧凑格式的日期字符串，解析失败返回空字符串
     */
    public static String toCompactDate(String dateString) {
        String compactDate = "";
        // 定义输入格式：带分隔符的年月日
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 定义输出格式：不带分隔符的年月日
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            // 解析输入的日期字符串
            Date date = inputFormat.parse(dateString);
            // 格式化为目标输出格式
            compactDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compactDate;
    }

    /**
     * 格式化为完整日期时间格式
     *
     * 输入格式：yyyyMMddHHmmss (如: 20231120153000)
     * 输出格式：yyyy-MM-dd HH:mm:ss (如: 2023-11-20 15:30:00)
     *
     * @param dateString 输入的日期时间字符串
     * @return 格式化后的完整日期时间字符串，解析失败返回空字符串
     */
    public static String formatDateTime(String dateString) {
        String fullDateTime = "";
        // 定义输入格式：完整的年月日时分秒
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        // 定义输出格式：带分隔符的日期时间格式
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为完整日期时间
            fullDateTime = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fullDateTime;
    }

    /**
     * 格式化为标准日期格式
     *
     * 输入格式：yyyyMMddHHmmss (如: 20231120153000)
     * 输出格式：yyyy-MM-dd (如: 2023-11-20)
     *
     * @param dateString 输入的日期时间字符串
     * @return 格式化后的标准日期字符串，解析失败返回空字符串
     */
    public static String formatDate(String dateString) {
        String standardDate = "";
        // 定义输入格式：完整的年月日时分秒
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        // 定义输出格式：标准年月日格式
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为标准日期格式
            standardDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return standardDate;
    }

    /**
     * 格式化为带分隔符的日期格式
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：yyyy-MM-dd (如: 2023-11-20)
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 格式化后的带分隔符日期字符串，解析失败返回空字符串
     */
    public static String formatDashedDate(String dateString) {
        String formattedDate = "";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：带连词符的年月日
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为带分隔符的日期格式
            formattedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * 格式化为中文日期格式
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：yyyy年MM月dd日 (如: 2023年11月20日)
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 格式化后的中文日期字符串，解析失败返回空字符串
     */
    public static String formatChineseDate(String dateString) {
        String chineseDate = "";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：中文年月日格式
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为中文日期格式
            chineseDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return chineseDate;
    }

    /**
     * 提取日期字符串中的月份数字
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：MM (如: 11)
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 提取出的月份数字字符串，解析失败返回"未出账单"
     */
    public static String getBillMonth(String dateString) {
        String billMonth = "未出账单";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：仅显示月份
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 提取月份数字
            billMonth = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return billMonth;
    }

    /**
     * 格式化为月日格式(MM-dd)
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：MM-dd (如: 11-20)
     *
     * 注意：与formatToMonthDay输出相同，但用于处理紧凑格式输入
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 格式化后的月日字符串，解析失败返回空字符串
     */
    public static String formatMonthDay(String dateString) {
        String monthDay = "";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：月日格式，用连字符分隔
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为月日格式
            monthDay = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthDay;
    }

    /**
     * 格式化为中文月日格式
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：MM月dd日 (如: 11月20日)
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 格式化后的中文月日字符串，解析失败返回空字符串
     */
    public static String formatMonthDayChinese(String dateString) {
        String chineseMonthDay = "";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：中文月日格式
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 格式化为中文月日格式
            chineseMonthDay = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return chineseMonthDay;
    }

    /**
     * 解析紧凑格式日期字符串为Date对象
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：Date对象
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return Date对象，解析失败时返回当前日期
     */
    public static Date parseCompactDate(String dateString) {
        Date date = null;
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

        try {
            // 解析输入的日期字符串为Date对象
            date = sdf1.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            // 解析失败时返回当前日期作为默认值
            date = new Date();
        }
        return date;
    }

    /**
     * 将Date对象格式化为紧凑格式日期字符串
     *
     * 输入：Date对象
     * 输出格式：yyyyMMdd (如: 20231120)
     *
     * @param date 要格式化的Date对象
     * @return 格式化后的紧凑日期字符串
     */
    public static String formatCompactDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /**
     * 格式化为月账单格式
     *
     * 输入格式：MM (月份数字，如: 11)
     * 输出格式：MM月账单 (如: 11月账单)
     *
     * @param monthString 月份数字字符串
     * @return 格式化后的月账单字符串，解析失败返回空字符串
     */
    public static String formatBillMonth(String monthString) {
        String billMonth = "";
        // 定义输入格式：仅月份
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        // 定义输出格式：月账单
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月账单");

        try {
            // 解析输入的月份字符串
            Date date = sdf1.parse(monthString);
            // 格式化为月账单格式
            billMonth = sdf2.format(date);
            // 去掉月份前的零(如: 01月账单 -> 1月账单)
            if (billMonth.indexOf("0") == 0) {
                billMonth = billMonth.substring(1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return billMonth;
    }

    /**
     * 获取日期字符串中的月份数字(不带前导零)
     *
     * 输入格式：yyyyMMdd (如: 20231120)
     * 输出格式：M (如: 11、1)
     *
     * @param dateString 输入的紧凑格式日期字符串
     * @return 提取出的月份数字字符串(无前导零)，解析失败返回空字符串
     */
    public static String getMonthNumber(String dateString) {
        String monthNumber = "";
        // 定义输入格式：紧凑的年月日
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        // 定义输出格式：仅月份
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");

        try {
            // 解析输入的日期字符串
            Date date = sdf1.parse(dateString);
            // 提取月份数字
            monthNumber = sdf2.format(date);
            // 去掉月份字符串前的零(如: 01 -> 1)
            if (monthNumber.indexOf("0") == 0) {
                monthNumber = monthNumber.substring(1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthNumber;
    }
}
