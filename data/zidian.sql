-- The bundled dictionary database. Remake its asset parts as README.md shows.
CREATE TABLE hanzi (type INTEGER, unicode TEXT, zi TEXT, pinyin TEXT, zhuyin TEXT,
	bushoucn TEXT, bushoutw TEXT, bihuacountcn INTEGER, bihuacountcn2 INTEGER,
	bihuacounttw INTEGER, bihuacounttw2 INTEGER, wubi TEXT, cang TEXT);
CREATE TABLE ciyu (name TEXT, pronseq INTEGER, pinyin TEXT, zhuyin TEXT, meaning TEXT, pron TEXT);
CREATE TABLE history (create_time INTEGER, zi TEXT, unicode TEXT, pinyin TEXT, zhuyin TEXT,
	bushoucn TEXT, bushoutw TEXT, bihuacountcn INTEGER, bihuacountcn2 INTEGER,
	bihuacounttw INTEGER, bihuacounttw2 INTEGER);

INSERT INTO hanzi VALUES (1, '4E2D', '中', 'zhōng', 'ㄓㄨㄥ', '丨', '丨', 4, 3, 4, 3, 'KHK', 'L');
INSERT INTO hanzi VALUES (1, '6587', '文', 'wén', 'ㄨㄣˊ', '文', '文', 4, 0, 4, 0, 'YYGY', 'YK');
INSERT INTO hanzi VALUES (1, '4EBA', '人', 'rén', 'ㄖㄣˊ', '人', '人', 2, 0, 2, 0, 'W', 'O');
INSERT INTO hanzi VALUES (1, '5927', '大', 'dà', 'ㄉㄚˋ', '大', '大', 3, 0, 3, 0, 'DDDD', 'K');
INSERT INTO hanzi VALUES (1, '592B', '夫', 'fū', 'ㄈㄨ', '大', '大', 4, 1, 4, 1, 'FWI', 'QO');
INSERT INTO hanzi VALUES (1, '5FC3', '心', 'xīn', 'ㄒㄧㄣ', '心', '心', 4, 0, 4, 0, 'NY', 'P');

INSERT INTO ciyu VALUES ('中文', 1, 'zhōng wén', 'ㄓㄨㄥ ㄨㄣˊ', '中国的语言文字。', 'zhong1wen2');
INSERT INTO ciyu VALUES ('大人', 1, 'dà rén', 'ㄉㄚˋ ㄖㄣˊ', '成年人。', 'da4ren2');
INSERT INTO ciyu VALUES ('人心', 1, 'rén xīn', 'ㄖㄣˊ ㄒㄧㄣ', '人的思想、感情。', 'ren2xin1');
INSERT INTO ciyu VALUES ('大夫', 1, 'dà fū', 'ㄉㄚˋ ㄈㄨ', '古代官职名。', 'da4fu1');
INSERT INTO ciyu VALUES ('大夫', 2, 'dài fu', 'ㄉㄞˋ ˙ㄈㄨ', '医生。', 'dai4fu');
