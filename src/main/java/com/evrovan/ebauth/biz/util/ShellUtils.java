/*
 * Runs shell commands by starting an "su" or "sh" process, writing each command line to its
 * standard input followed by "exit", then optionally collecting its output before waiting for the
 * exit code. CommandResult carries the exit code plus the collected stdout and stderr text; each
 * text field is null when output was not requested or was never collected.
 */
package com.evrovan.ebauth.biz.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    // 执行命令
    public static CommandResult exec3(String command, boolean isRoot) {
        // Wraps the single command in an array and always requests output, so both text fields are
        // non-null unless starting the process or writing to it fails first.
        return exec2(new String[] {command}, isRoot, true);
    }


    /**
     * Returns exit code -1 when the array is null or empty, or when an exception prevents waitFor
     * from completing; null entries in the array are skipped, not sent to the shell.
     */
    public static CommandResult exec2(String[] commands, boolean isRoot,
                                      boolean needResultMsg) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(-1, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // isRoot selects "su"; all commands then run in that one shell session, fed through
            // stdin rather than passed as process arguments.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without this trailing exit the shell would keep waiting for input, so the readers
            // below would never reach end of stream and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();

            // Output streams are read before waiting, so a full pipe cannot stop the process.
            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(),"UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(),"UTF-8"));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Lines are appended with no separator, so output "a\nb" becomes "ab"; stdout
                    // is read to the end before stderr is read.
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(os,successResult, errorResult);
            if (process != null) {
                // destroy runs after a normal exit as well as after an exception, so the process
                // is released on every path.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg
                .toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Plain holder with public, mutable fields; exit code -1 marks an empty command array or a run
     * that did not finish normally.
     */
    public static class CommandResult {

        public int exitCode;
        public String output;
        public String errorOutput;

        public CommandResult(int exitCode, String output, String errorOutpout) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = errorOutpout;
        }

    }

}
