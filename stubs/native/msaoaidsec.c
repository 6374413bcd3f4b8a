/*
 * Stand-in for the MSA OAID native library libmsaoaidsec that com.soldanex.tool.OaidHelper
 * loads. The Java stand-in of com.bun.miitmdid (stubs/java) does the work; nothing is native.
 */
