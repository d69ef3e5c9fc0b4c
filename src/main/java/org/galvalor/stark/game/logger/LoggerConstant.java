/*
 * Event id and bundle key names for ad operation statistics. Keys ending in _s hold strings and
 * keys ending in _l hold longs, matching the putString and putLong calls in GameAlexLogger.
 */
package org.galvalor.stark.game.logger;

public class LoggerConstant {
  //event id
  public static final int XBI_ADV_OPE = 84_040_565;

  public static final String XBI_ADV_OPE_ACTION_STRING = "action_s";
  public static final String XBI_ADV_OPE_TYPE_STRING = "type_s";
  public static final String XBI_ADV_OPE_SOURCE_STRING = "source_s";
  public static final String XBI_ADV_OPE_STRATEGY_TYPE_STRING = "strategy_type_s";
  public static final String XBI_ADV_OPE_SUB_TYPE_STRING = "sub_type_s";
  public static final String XBI_ADV_OPE_COUNT_INT = "count_l";
  public static final String XBI_ADV_OPE_COUNT1_INT = "count1_l";
  public static final String XBI_ADV_OPE_COUNT2_INT = "count2_l";
  public static final String XBI_ADV_OPE_TAKE_INT = "take_l";   //广告耗时
  public static final String XBI_ADV_OPE_RESULT_CODE_STRING = "result_code_s"; //结果标识
  public static final String XBI_ADV_OPE_NAME_STRING = "name_s";
}
