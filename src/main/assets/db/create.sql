-- Schema of burst.db version 26, the same one the upgrade steps in db/Database.java reach.
-- DbUtils.executeAssetSQL runs each statement; a statement ends with ';' at the end of a line.

CREATE TABLE media (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	server_id TEXT,
	original_id TEXT,
	title TEXT,
	mediaType INTEGER,
	filepath TEXT,
	externalfilepath TEXT,
	thumbnailfilepath TEXT,
	thumbnail BLOB,
	uri TEXT,
	signature TEXT,
	rotation INTEGER DEFAULT 0,
	captureTime INTEGER DEFAULT 0,
	lat INTEGER,
	lngt INTEGER,
	accuracy INTEGER,
	city TEXT,
	state TEXT,
	zip TEXT,
	country TEXT,
	eventname TEXT,
	eventdesc TEXT,
	eventtime TEXT,
	tags TEXT,
	fileorigin TEXT,
	bursted INTEGER NOT NULL DEFAULT 0,
	uploadstatus INTEGER DEFAULT -3,
	fl_beml_present BOOLEAN DEFAULT 0,
	is_montage BOOLEAN DEFAULT 0,
	is_editable BOOLEAN DEFAULT 1,
	media_status TEXT DEFAULT 'R'
);
CREATE INDEX serverid_idx ON media (server_id);

CREATE TABLE pendingJobs (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	requestType INTEGER,
	data TEXT,
	queue INTEGER NOT NULL DEFAULT 0,
	entryTime INTEGER NOT NULL DEFAULT 0,
	retryCount INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE individuals (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	server_id TEXT,
	first_name TEXT,
	last_name TEXT,
	email TEXT,
	phone_number TEXT,
	thumbnail BLOB,
	numBursts INTEGER NOT NULL DEFAULT 0,
	is_email_enabled BOOLEAN DEFAULT 0,
	is_mobile_enabled BOOLEAN DEFAULT 0
);

CREATE TABLE lists (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	server_id TEXT,
	list_name TEXT,
	numBursts INTEGER NOT NULL DEFAULT 0
);
CREATE UNIQUE INDEX list_name_unq ON lists (list_name);

CREATE TABLE list_members (
	list_id INTEGER,
	individual_id INTEGER,
	PRIMARY KEY (list_id, individual_id)
);
CREATE TRIGGER IF NOT EXISTS delIndivListMembers BEFORE DELETE ON individuals BEGIN DELETE FROM list_members WHERE individual_id = OLD._id; END;
CREATE TRIGGER IF NOT EXISTS delListListMembers BEFORE DELETE ON lists BEGIN DELETE FROM list_members WHERE list_id = OLD._id; END;

CREATE TABLE users (
	_id INTEGER PRIMARY KEY,
	first_name TEXT,
	last_name TEXT,
	email TEXT,
	phone_number TEXT,
	dt_birth TEXT,
	gender TEXT
);

CREATE TABLE tags (
	_id INTEGER PRIMARY KEY,
	server_id TEXT,
	value TEXT NOT NULL,
	UNIQUE (value)
);

CREATE TABLE mediatags (
	media_id INTEGER,
	tag_id INTEGER,
	PRIMARY KEY (media_id, tag_id)
);

CREATE TABLE removed_mediatags (
	media_id INTEGER,
	tag_id INTEGER,
	PRIMARY KEY (media_id, tag_id)
);

CREATE TABLE mediamarkers (
	_id INTEGER PRIMARY KEY,
	media_id INTEGER,
	marker_type CHAR,
	marked_by_uid INTEGER,
	tm_marked TIMESTAMP,
	marker_start_offset INTEGER,
	marker_end_offset INTEGER
);

CREATE TABLE channels (
	channelId TEXT PRIMARY KEY,
	data TEXT
);

CREATE TABLE upload_chunks_stats (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	upload_id TEXT NOT NULL,
	partnum INTEGER NOT NULL,
	attemptnum INTEGER NULL,
	connection_type TEXT NULL,
	was_successful INTEGER NULL,
	deg_p13n INTEGER NULL,
	chunk_upload_time_in_secs INTEGER NULL,
	chunk_size_in_MB INTEGER NULL
);

CREATE TABLE errors (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	message TEXT,
	errorTime INTEGER
);
