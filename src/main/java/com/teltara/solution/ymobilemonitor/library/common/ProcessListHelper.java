package com.teltara.solution.ymobilemonitor.library.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 실행 중인 프로세스 목록 (/proc/[pid]/cmdline 의 첫 인자를 프로세스명으로 읽는다)
 */
public class ProcessListHelper {

	public static class ProcessEntry {
		public final int pid;
		public final String name;

		ProcessEntry(int pid, String name) {
			this.pid = pid;
			this.name = name;
		}
	}

	public static List<ProcessEntry> getRunningProcesses() {
		List<ProcessEntry> processes = new ArrayList<>();
		File[] files = new File("/proc").listFiles();
		if (files == null)
			return processes;
		for (File file : files) {
			int pid;
			try {
				pid = Integer.parseInt(file.getName());
			} catch (NumberFormatException e) {
				continue;
			}
			try {
				String cmdline = new String(Files.readAllBytes(new File(file, "cmdline").toPath()), StandardCharsets.UTF_8);
				int end = cmdline.indexOf('\0');
				String name = (end < 0 ? cmdline : cmdline.substring(0, end)).trim();
				if (!name.isEmpty())
					processes.add(new ProcessEntry(pid, name));
			} catch (IOException e) {
				// 이미 종료된 프로세스
			}
		}
		return processes;
	}
}
