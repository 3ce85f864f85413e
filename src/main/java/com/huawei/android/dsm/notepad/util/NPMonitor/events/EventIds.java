/*
 * Fixed table of numeric event ids and their display labels, with a lookup from id to label. The
 * ids fall into three groups: within a group only the last four digits change, counting up from
 * 0001, and the group number is the digit just before them, so group 2 id 3 is 100510020003. Each
 * constant is a boxed Long so it can serve directly as a HashMap key, and the static block at the
 * end fills the map once when the class is initialized. The map is private and is written only in
 * that block.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.events;

import java.util.HashMap;
import java.util.Map;

public class EventIds
{
  /**
   * Raw map from Long id to String label, keyed by the boxed constants below.
   */
  private static final Map EVENT_NAMES = new HashMap();

  /**
   * Group 1 runs from 0001 to 0028, twenty-eight ids.
   */
  public static final Long EVENT_GROUP1_01 = Long.valueOf(100510010001L);
  public static final Long EVENT_GROUP1_02 = Long.valueOf(100510010002L);
  public static final Long EVENT_GROUP1_03 = Long.valueOf(100510010003L);
  public static final Long EVENT_GROUP1_04 = Long.valueOf(100510010004L);
  public static final Long EVENT_GROUP1_05 = Long.valueOf(100510010005L);
  public static final Long EVENT_GROUP1_06 = Long.valueOf(100510010006L);
  public static final Long EVENT_GROUP1_07 = Long.valueOf(100510010007L);
  public static final Long EVENT_GROUP1_08 = Long.valueOf(100510010008L);
  public static final Long EVENT_GROUP1_09 = Long.valueOf(100510010009L);
  public static final Long EVENT_GROUP1_10 = Long.valueOf(100510010010L);
  public static final Long EVENT_GROUP1_11 = Long.valueOf(100510010011L);
  public static final Long EVENT_GROUP1_12 = Long.valueOf(100510010012L);
  public static final Long EVENT_GROUP1_13 = Long.valueOf(100510010013L);
  public static final Long EVENT_GROUP1_14 = Long.valueOf(100510010014L);
  public static final Long EVENT_GROUP1_15 = Long.valueOf(100510010015L);
  public static final Long EVENT_GROUP1_16 = Long.valueOf(100510010016L);
  public static final Long EVENT_GROUP1_17 = Long.valueOf(100510010017L);
  public static final Long EVENT_GROUP1_18 = Long.valueOf(100510010018L);
  public static final Long EVENT_GROUP1_19 = Long.valueOf(100510010019L);
  public static final Long EVENT_GROUP1_20 = Long.valueOf(100510010020L);
  public static final Long EVENT_GROUP1_21 = Long.valueOf(100510010021L);
  public static final Long EVENT_GROUP1_22 = Long.valueOf(100510010022L);
  public static final Long EVENT_GROUP1_23 = Long.valueOf(100510010023L);
  public static final Long EVENT_GROUP1_24 = Long.valueOf(100510010024L);
  public static final Long EVENT_GROUP1_25 = Long.valueOf(100510010025L);
  public static final Long EVENT_GROUP1_26 = Long.valueOf(100510010026L);
  public static final Long EVENT_GROUP1_27 = Long.valueOf(100510010027L);
  public static final Long EVENT_GROUP1_28 = Long.valueOf(100510010028L);

  /**
   * Group 2 holds five ids, 0001 to 0005.
   */
  public static final Long EVENT_GROUP2_01 = Long.valueOf(100510020001L);
  public static final Long EVENT_GROUP2_02 = Long.valueOf(100510020002L);
  public static final Long EVENT_GROUP2_03 = Long.valueOf(100510020003L);
  public static final Long EVENT_GROUP2_04 = Long.valueOf(100510020004L);
  public static final Long EVENT_GROUP2_05 = Long.valueOf(100510020005L);

  /**
   * Group 3 holds fifteen ids, 0001 to 0015.
   */
  public static final Long EVENT_GROUP3_01 = Long.valueOf(100510030001L);
  public static final Long EVENT_GROUP3_02 = Long.valueOf(100510030002L);
  public static final Long EVENT_GROUP3_03 = Long.valueOf(100510030003L);
  public static final Long EVENT_GROUP3_04 = Long.valueOf(100510030004L);
  public static final Long EVENT_GROUP3_05 = Long.valueOf(100510030005L);
  public static final Long EVENT_GROUP3_06 = Long.valueOf(100510030006L);
  public static final Long EVENT_GROUP3_07 = Long.valueOf(100510030007L);
  public static final Long EVENT_GROUP3_08 = Long.valueOf(100510030008L);
  public static final Long EVENT_GROUP3_09 = Long.valueOf(100510030009L);
  public static final Long EVENT_GROUP3_10 = Long.valueOf(100510030010L);
  public static final Long EVENT_GROUP3_11 = Long.valueOf(100510030011L);
  public static final Long EVENT_GROUP3_12 = Long.valueOf(100510030012L);
  public static final Long EVENT_GROUP3_13 = Long.valueOf(100510030013L);
  public static final Long EVENT_GROUP3_14 = Long.valueOf(100510030014L);
  public static final Long EVENT_GROUP3_15 = Long.valueOf(100510030015L);

  /**
   * Boxing the id makes the lookup match by Long.equals rather than identity; an id with no label,
   * such as 100510010029, returns null.
   */
  public static String getEventName(long eventId) {
    String str = (String)EVENT_NAMES.get(Long.valueOf(eventId));
    return str;
  }

  /**
   * Must stay after the constants above: static initializers run in source order, so if placed
   * earlier the constants would still be null and every label would go under a single null key.
   */
  static
  {
    // Each constant gets exactly one label; a new id needs both a constant and a put here, or
    // getEventName returns null for it.
    EVENT_NAMES.put(EVENT_GROUP1_01, "成功新建文件夹");
    EVENT_NAMES.put(EVENT_GROUP1_02, "成功新建文件");
    EVENT_NAMES.put(EVENT_GROUP1_03, "成功搜索");
    EVENT_NAMES.put(EVENT_GROUP1_04, "成功分享");
    EVENT_NAMES.put(EVENT_GROUP1_05, "使用设置");
    EVENT_NAMES.put(EVENT_GROUP1_06, "使用显示工具栏");
    EVENT_NAMES.put(EVENT_GROUP1_07, "使用排序");
    EVENT_NAMES.put(EVENT_GROUP1_08, "使用上传管理");
    EVENT_NAMES.put(EVENT_GROUP1_09, "使用告诉朋友");
    EVENT_NAMES.put(EVENT_GROUP1_10, "使用刷新");
    EVENT_NAMES.put(EVENT_GROUP1_11, "使用退出");
    EVENT_NAMES.put(EVENT_GROUP1_12, "使用关于");
    EVENT_NAMES.put(EVENT_GROUP1_13, "使用帮助");
    EVENT_NAMES.put(EVENT_GROUP1_14, "使用压缩");
    EVENT_NAMES.put(EVENT_GROUP1_15, "使用分享");
    EVENT_NAMES.put(EVENT_GROUP1_16, "使用上传");
    EVENT_NAMES.put(EVENT_GROUP1_17, "使用保险箱");
    EVENT_NAMES.put(EVENT_GROUP1_18, "使用平铺/列表");
    EVENT_NAMES.put(EVENT_GROUP1_19, "使用全选");
    EVENT_NAMES.put(EVENT_GROUP1_20, "使用移动");
    EVENT_NAMES.put(EVENT_GROUP1_21, "使用复制");
    EVENT_NAMES.put(EVENT_GROUP1_22, "使用删除");
    EVENT_NAMES.put(EVENT_GROUP1_23, "使用重命名");
    EVENT_NAMES.put(EVENT_GROUP1_24, "使用一键备份");
    EVENT_NAMES.put(EVENT_GROUP1_25, "使用卸载");
    EVENT_NAMES.put(EVENT_GROUP1_26, "使用快捷方式");
    EVENT_NAMES.put(EVENT_GROUP1_27, "使用长按-打开");
    EVENT_NAMES.put(EVENT_GROUP1_28, "使用长按-备份");

    // Group 2 labels, in the same order as their constants.
    EVENT_NAMES.put(EVENT_GROUP2_01, "访问首页");
    EVENT_NAMES.put(EVENT_GROUP2_02, "首页跳出用户");
    EVENT_NAMES.put(EVENT_GROUP2_03, "访问应用管理");
    EVENT_NAMES.put(EVENT_GROUP2_04, "访问分类查找");
    EVENT_NAMES.put(EVENT_GROUP2_05, "访问高级服务");

    // Group 3 labels; a repeated key would silently replace the earlier label, since HashMap.put
    // overwrites.
    EVENT_NAMES.put(EVENT_GROUP3_01, "点击远程WEB桌面");
    EVENT_NAMES.put(EVENT_GROUP3_02, "点击FTP服务");
    EVENT_NAMES.put(EVENT_GROUP3_03, "点击上传管理");
    EVENT_NAMES.put(EVENT_GROUP3_04, "点击下载管理");
    EVENT_NAMES.put(EVENT_GROUP3_05, "点击网盘");
    EVENT_NAMES.put(EVENT_GROUP3_06, "点击AICO扫描下载");
    EVENT_NAMES.put(EVENT_GROUP3_07, "点击AICO条码扫描");
    EVENT_NAMES.put(EVENT_GROUP3_08, "点击AICO磁盘分析");
    EVENT_NAMES.put(EVENT_GROUP3_09, "点击AICO图片浏览");
    EVENT_NAMES.put(EVENT_GROUP3_10, "点击天天记事");
    EVENT_NAMES.put(EVENT_GROUP3_11, "点击AICO文件保险箱");
    EVENT_NAMES.put(EVENT_GROUP3_12, "点击手机存储状态");
    EVENT_NAMES.put(EVENT_GROUP3_13, "点击我聊WAKA");
    EVENT_NAMES.put(EVENT_GROUP3_14, "点击Aicomail");
    EVENT_NAMES.put(EVENT_GROUP3_15, "点击Aico贺卡");
  }
}
